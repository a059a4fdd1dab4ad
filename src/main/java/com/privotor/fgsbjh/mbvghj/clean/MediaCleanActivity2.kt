/*
 * Lists either the device's audio files or its video files, chosen by the "mediaType" intent
 * extra, and lets the user sort them and delete them. initView reads the type, wires the buttons
 * and starts loadMedia, which fills audioList or videoList on an IO thread. onScanFinished then
 * runs on the main thread and builds only the adapter for that type. Selection is held in each
 * FileItem's isSelected flag, and updateSelectionCount recomputes the label and delete button from
 * the adapter data after every change. Bulk deletes go through confirmDelete, while single deletes
 * go through a shared DeleteDialog.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.StatusBarUtil
import app.util.ToastUtils
import app.util.ViewClickBinder
import com.cleandata.model.bean.FileItem
import common.file.data.manager.FileManager
import app.util.loadAd
import app.ui.dialog.media.confirmDelete
import app.sort.util.text.CharSortHelper
import app.ui.dialog.media.DeleteDialog
import app.ui.dialog.media.DeleteResultDialog
import app.ui.dialog.media.SortDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.app.clean.main.base.BaseActivity
import com.jf.clear.specialty.R
import com.mediafiles.list.adapter.AudioAdapter
import com.mediafiles.list.adapter.VideoAdapter
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MediaCleanActivity2 : BaseActivity() {

    /**
     * Holds the background load started by loadMedia; both onDestroy and onBackPressed dispose it
     * so the load's completion cannot reach the views afterwards.
     */
    private var disposable: Disposable? = null
    /**
     * Empty until loadMedia replaces it with the scanned list; only the list matching mediaType is
     * ever filled.
     */
    private var audioList: MutableList<FileItem> = mutableListOf()
    private var videoList: MutableList<FileItem> = mutableListOf()
    /**
     * Built on the first "more" tap and reused afterwards, so the removal callback passed at that
     * first creation stays in effect.
     */
    private var deleteDialog: DeleteDialog? = null
    private var sortDialog: SortDialog? = null

    // 1 = audio, anything else = video
    private var mediaType = 1
    /**
     * Stays null until the scan finishes, and only the adapter for the current mediaType is ever
     * created, so every use goes through a null-safe call.
     */
    private var audioAdapter: AudioAdapter? = null
    private var videoAdapter: VideoAdapter? = null

    /**
     * Deletes the given videos and drops every successfully deleted one from the list.
     */
    private fun removeVideoItems(selectedVideos: List<FileItem>?) {
        // A null or empty list returns at once, with no refresh and no result dialog.
        selectedVideos?.let { list ->
            if (list.isEmpty()) return@let

            // Each file is deleted on its own and leaves the list only if the delete reports
            // success; an item whose delete fails stays in the list with its selection kept, so
            // with 3 selected and 1 failing the count afterwards shows 1.
            list.forEach { item ->
                if (FileManager.getInstance(this).delete(item)) {
                    videoAdapter?.data?.remove(item)
                }
            }

            // Several rows may have gone from different positions, so the whole list is redrawn
            // instead of notifying single removals.
            videoAdapter?.notifyDataSetChanged()
            updateSelectionCount()
            DeleteResultDialog(this).show()
        }
    }

    /**
     * Deletes the given audio files and drops every successfully deleted one from the list.
     */
    private fun removeAudioItems(selectedItems: List<FileItem>?) {
        // Same flow as removeVideoItems, but run against the audio adapter.
        selectedItems?.let { list ->
            if (list.isEmpty()) return@let

            list.forEach { item ->
                if (FileManager.getInstance(this).delete(item)) {
                    audioAdapter?.data?.remove(item)
                }
            }

            audioAdapter?.notifyDataSetChanged()
            updateSelectionCount()
            DeleteResultDialog(this).show()
        }
    }

    /**
     * Ascending by modification time, so the oldest file ends up first.
     */
    private fun sortItemsByDate() {
        if (mediaType == 1) {
            audioList.sortWith(compareBy { it.modified })
            audioAdapter?.notifyDataSetChanged()
        } else {
            videoList.sortWith(compareBy { it.modified })
            videoAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Ascending by size, smallest first; sorts only the list of the current type and redraws its
     * adapter.
     */
    private fun sortItems() {
        if (mediaType == 1) {
            audioList.sortWith(compareBy { it.size })
            audioAdapter?.notifyDataSetChanged()
        } else {
            videoList.sortWith(compareBy { it.size })
            videoAdapter?.notifyDataSetChanged()
        }
    }

    // Sorts by a key derived from the first character of the file name.
    private fun sortItemsByName() {
        if (mediaType == 1) {
            // sortWith is stable, so names whose first characters give the same key keep their
            // previous relative order.
            audioList.sortWith(compareBy { CharSortHelper.sortKey(it.name[0]) })
            audioAdapter?.notifyDataSetChanged()
        } else {
            videoList.sortWith(compareBy { CharSortHelper.sortKey(it.name[0]) })
            videoAdapter?.notifyDataSetChanged()
        }
    }

    private fun onAudioItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as FileItem
        // Counted before the toggle: with 9 selected, a tap on an unselected item is accepted (9 <
        // 10), while at 10 selected a further one is refused. A null count, meaning no adapter,
        // lets the toggle through.
        val selectedCount = audioAdapter?.data?.filter { it.isSelected }?.size

        // At most 10 files may be selected at once; deselecting is always allowed.
        if (selectedCount == null || selectedCount < 10 || item.isSelected) {
            item.isSelected = !item.isSelected
            adapter.notifyItemChanged(position)
            updateSelectionCount()
        } else {
            ToastUtils.showToast("一次最多删除10个文件")
        }
    }

    private fun onVideoItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as FileItem
        val selectedCount = videoAdapter?.data?.filter { it.isSelected }?.size

        // Applies the same 10-item limit as onAudioItemClick, counted over the video adapter.
        if (selectedCount == null || selectedCount < 10 || item.isSelected) {
            item.isSelected = !item.isSelected
            adapter.notifyItemChanged(position)
            updateSelectionCount()
        } else {
            ToastUtils.showToast("一次最多删除10个文件")
        }
    }

    private fun onAudioItemMoreClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The child click listener fires for any registered child view, so only the "more" icon
        // opens the dialog.
        if (view.id == R.id.iv_more) {
            if (deleteDialog == null) {
                // The callback removes the item the dialog reports from the adapter and refreshes
                // the count, keeping the selection label in step after a single delete.
                deleteDialog = DeleteDialog(this) { audioAdapter?.remove(it); updateSelectionCount() }
            }
            deleteDialog!!.show()
            deleteDialog!!.setAudio(audioList[position])
        }
    }

    private fun onVideoItemMoreClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.iv_more) {
            if (deleteDialog == null) {
                // Only one of the two "more" handlers can ever run in this screen, because only
                // one adapter exists, so the shared dialog always gets the callback for the
                // current type.
                deleteDialog = DeleteDialog(this) { videoAdapter?.remove(it); updateSelectionCount() }
            }
            deleteDialog!!.show()
            deleteDialog!!.setVideo(videoList[position])
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_media_clean2
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this, findCachedViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtil.setLightMode(this, true)
        val intent = getIntent()
        if (intent != null) {
            // A missing extra keeps the default 1, so the screen falls back to audio.
            mediaType = intent.getIntExtra("mediaType", 1)
        }
        // mediaType has to be read before this line and before loadMedia, because both depend on
        // it.
        findCachedViewById<TextView>(R.id.tv_title).text = if (mediaType == 1) "音频" else "视频"

        val ivBack = findCachedViewById<ImageView>(R.id.iv_back)
        ViewClickBinder.bindClick(ivBack, object : ViewClickBinder.Base {
            override fun onClick() {
                onBackPressed()
            }
        })

        val btnDel = findCachedViewById<TextView>(R.id.tv_file_delete)
        ViewClickBinder.bindClick(btnDel, object : ViewClickBinder.Base {
            override fun onClick() {
                if (mediaType == 1) {
                    val selectedMediaList = audioAdapter?.data?.filter { it.isSelected }
                    // The selected items are filtered at tap time, and that same list is what gets
                    // deleted after confirmation; before the scan finishes the adapter is null, so
                    // 0 is passed as the count.
                    confirmDelete(this@MediaCleanActivity2, selectedMediaList?.size ?: 0) {
                        removeAudioItems(selectedMediaList)
                    }
                } else {
                    val selectedMediaList = videoAdapter?.data?.filter { it.isSelected }
                    confirmDelete(this@MediaCleanActivity2, selectedMediaList?.size ?: 0) {
                        removeVideoItems(selectedMediaList)
                    }
                }
            }
        })
        // Starts the background scan; the adapters and list listeners are not created until it
        // completes.
        loadMedia()

        val tvSort = findCachedViewById<TextView>(R.id.tv_sort)
        ViewClickBinder.bindClick(tvSort, object : ViewClickBinder.Base {
            override fun onClick() {
                sortDialogAction()
            }
        })
    }

    /**
     * Reached on the main thread after the load either completes or fails, so the scanning view is
     * always replaced by the content area.
     */
    private fun onScanFinished() {
        findCachedViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
        findCachedViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
        initRecyclerViews()
    }

    private fun initRecyclerViews() {
        if (mediaType == 1) {
            audioAdapter = AudioAdapter()
            findCachedViewById<RecyclerView>(R.id.recycler_view).adapter = audioAdapter
            audioAdapter!!.setEmptyView(R.layout.file_empty)
            audioAdapter!!.setNewData(audioList)
            audioAdapter!!.setOnItemClickListener { adapter, view, position ->
                onAudioItemClick(adapter, view, position)
            }
            audioAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                onAudioItemMoreClick(adapter, view, position)
            }
        } else {
            videoAdapter = VideoAdapter()
            findCachedViewById<RecyclerView>(R.id.recycler_view).adapter = videoAdapter
            videoAdapter!!.setEmptyView(R.layout.file_empty)
            videoAdapter!!.setNewData(videoList)
            videoAdapter!!.setOnItemClickListener { adapter, view, position ->
                onVideoItemClick(adapter, view, position)
            }
            videoAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                onVideoItemMoreClick(adapter, view, position)
            }
        }
        // Sets the label and the enabled state of the delete button from whatever is selected in
        // the freshly attached data.
        updateSelectionCount()
    }

    override fun showBannerAd() {
        val mAdContainer = findCachedViewById<FrameLayout>(R.id.fl_g_a)
        loadAd(mAdContainer)
    }

    private fun updateSelectionCount() {
        val selectedCount = if (mediaType == 1) {
            audioAdapter?.data?.filter { it.isSelected }?.size
        } else {
            videoAdapter?.data?.filter { it.isSelected }?.size
        }

        // A null count, meaning no adapter yet, is treated like zero: the label shows "已选择0个" and
        // delete is disabled.
        if (selectedCount != null && selectedCount > 0) {
            findCachedViewById<TextView>(R.id.tv_select_count).text = "已选择${selectedCount}个"
            findCachedViewById<TextView>(R.id.tv_file_delete).isEnabled = true
        } else {
            findCachedViewById<TextView>(R.id.tv_select_count).text = "已选择0个"
            findCachedViewById<TextView>(R.id.tv_file_delete).isEnabled = false
        }
    }

    private fun sortDialogAction() {
        if (sortDialog == null) {
            sortDialog = SortDialog(this)
        }
        sortDialog!!.show()
        // The listener is set again on every show, replacing the previous one; type 1 sorts by
        // name, 2 by size and 3 by date, and any other value leaves the list unchanged.
        sortDialog!!.setOnSortSelectedListener(object : SortDialog.OnSortSelectedListener {
            override fun onSortSelected(type: Int) {
                when (type) {
                    1 -> {
                        sortItemsByName()
                    }
                    2 -> {
                        sortItems()
                    }
                    3 -> {
                        sortItemsByDate()
                    }
                }
            }
        })
    }

    /**
     * Loads the audio or video list in the background, then shows the content on the main thread.
     */
    private fun loadMedia() {
        // Emits no items, only completion, so its only work is the side effect of replacing
        // audioList or videoList on the IO thread; the backpressure strategy never comes into
        // play.
        disposable = Flowable.create<Unit>({ emitter ->
            if (mediaType == 1) {
                audioList = FileManager.getInstance(this).getFiles(FileManager.AUDIO)
            } else {
                videoList = FileManager.getInstance(this).getFiles(FileManager.VIDEO)
            }
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // Placed after observeOn, so it runs on the main thread, and runs only after the
                // list assignment has happened.
                onScanFinished()
            }
            // A failed query shows the empty list instead of crashing.
            .subscribe({}, { onScanFinished() })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a scan that is still running from calling onScanFinished on a destroyed activity.
        disposable?.dispose()
    }

    /**
     * Looks a view up once and caches it for later calls.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewById(id: Int): T {
        // Keyed by view id; a lookup that returns null is not cached, so it is tried again on the
        // next call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller, not here.
        return view as T
    }

    override fun onBackPressed() {
        // Disposed before the activity finishes so a pending scan is dropped; onDestroy disposing
        // again has no further effect.
        disposable?.dispose()
        super.onBackPressed()
    }

    /**
     * Initialized in the constructor even though it is declared last, so it exists before initView
     * makes the first lookup.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
}
