/*
 * Lists the device's videos, photos or both in a four-column grid, lets the user select up to ten,
 * and deletes the selected files after a confirmation dialog. initView reads the "file_type"
 * extra, sets the title and click handlers, then starts a background load that fills mediaItems.
 * When the load completes or fails, the main thread hides the scanning panel and builds the
 * adapter from mediaItems. Selection lives in each FileItem's isSelected flag, and the adapter's
 * data is what selection counts and deletions read. The load subscription is disposed on back
 * press and on destroy.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.clean.main.base.BaseActivity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jf.clear.specialty.R
import com.privotor.fgsbjh.mbvghj.clean.MediaAdapter
import app.ui.dialog.media.DeleteResultDialog
import app.util.loadAd
import app.ui.dialog.media.confirmDelete
import com.cleandata.model.bean.FileItem
import common.file.data.manager.FileManager
import app.util.ViewClickBinder
import app.util.StatusBarUtil
import app.util.ToastUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MediaCleanActivity : BaseActivity() {
    private var adapter: MediaAdapter? = null
    /**
     * Set from the intent extra, defaulting to 1 when absent. 1 loads videos plus photos, 2 photos
     * only and 3 videos only. Any other value keeps the layout's title and loads nothing.
     */
    private var fileType: Int? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_media_clean
    }

    /**
     * Filled on the io thread by loadMediaAsync and read only after completion, when showContent
     * hands it to the adapter.
     */
    private val mediaItems = mutableListOf<FileItem>()
    private var disposable: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        val titleBar = findViewById<RelativeLayout>(R.id.rl_waste)
        StatusBarUtil.fitStatusBar(this, titleBar)
        StatusBarUtil.setLightMode(this, true)

        fileType = intent?.getIntExtra("file_type", 1)

        // 根据文件类型设置标题
        when (fileType) {
            1 -> findViewById<TextView>(R.id.tv_title).text = "视频、图片专清"
            2 -> findViewById<TextView>(R.id.tv_title).text = "图片专清"
            3 -> findViewById<TextView>(R.id.tv_title).text = "短视频专清"
        }

        // The title bar view found above doubles as the back button.
        val buttonBack = findViewById<RelativeLayout>(R.id.rl_waste)
        ViewClickBinder.bindClick(buttonBack, object : ViewClickBinder.Base {
            override fun onClick() {
                onBackPressed()
            }
        })
        val layoutcont = findViewById<TextView>(R.id.tv_clear)
        ViewClickBinder.bindClick(layoutcont, object : ViewClickBinder.Base {
            override fun onClick() {
                // Taken at click time, so the dialog's count and the later delete use the same
                // items. Before the adapter exists this is null, the dialog shows 0, and
                // deleteSelected returns early.
                val selectedItems = adapter?.data?.filter { it.isSelected }
                confirmDelete(this@MediaCleanActivity, selectedItems?.size ?: 0) {
                    deleteSelected(selectedItems)
                }
            }
        })

        loadMediaAsync()
    }

    override fun onBackPressed() {
        disposable?.dispose()
        super.onBackPressed()
    }

    private fun loadMediaAsync() {
        // The emitter never calls onNext; results go straight into mediaItems and only onComplete
        // signals the UI, so no items ever reach the backpressure strategy.
        disposable = Flowable.create<FileItem>({ emitter ->
            // 根据不同文件类型添加不同的媒体
            when (fileType) {
                1 -> { // 视频+图片
                    val topVideo = FileManager.getInstance(this).getFiles(FileManager.VIDEO)
                    val topPhotos = FileManager.getInstance(this).getFiles(FileManager.PHOTO)
                    mediaItems.addAll(topVideo)
                    mediaItems.addAll(topPhotos)
                }
                2 -> { // 只要图片
                    val photos = FileManager.getInstance(this).getFiles(FileManager.PHOTO)
                    mediaItems.addAll(photos)
                }
                3 -> { // 只要视频
                    val videos = FileManager.getInstance(this).getFiles(FileManager.VIDEO)
                    mediaItems.addAll(videos)
                }
            }
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // Runs on the main thread because of observeOn above, which is required since
                // showContent touches views.
                showContent()
            }
            // A failed query shows what was loaded instead of crashing.
            .subscribe({}, { showContent() })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers exits that do not pass through onBackPressed.
        disposable?.dispose()
    }

    private fun showContent() {
        findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // A new adapter is built on each showContent call, which happens once per load because
        // completion and error are exclusive.
        adapter = MediaAdapter(this)

        val gridLayoutManager = GridLayoutManager(this, 4).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = gridLayoutManager
            adapter = this@MediaCleanActivity.adapter
        }

        // Shown when mediaItems is empty, for example with an unknown fileType.
        adapter!!.setEmptyView(R.layout.empty)
        adapter!!.setNewData(mediaItems)

        adapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            // 只处理选择状态切换
            val item = adapter.data[position] as FileItem

            // 检查选择数量限制
            val selectedCount = this@MediaCleanActivity.adapter?.data?.filter { it.isSelected }?.size
            // Only new selections are blocked. With 10 selected, tapping an unselected item shows
            // the toast and returns, while tapping a selected one still deselects it and the count
            // drops to 9.
            if (selectedCount != null && selectedCount >= 10 && !item.isSelected) {
                // 已经选择了10个且当前项未选中，阻止继续选择
                ToastUtils.showToast("一次最多删除10个文件")
                return@OnItemClickListener
            }

            item.isSelected = !item.isSelected

            adapter.notifyItemChanged(position)
            updateSelectionCount()
        })

        updateSelectionCount()
    }

    private fun deleteSelected(selectedItems: List<FileItem>?) {
        if (selectedItems.isNullOrEmpty()) return

        // 直接删除选中的文件
        selectedItems.forEach { item ->
            if (FileManager.getInstance(this).delete(item)) {
                // Only files that FileManager reports as deleted leave the list. Failed ones stay
                // selected and still count toward the total.
                adapter?.data?.remove(item)
            }
        }
        // A full refresh is used because removed items can sit at scattered positions.
        adapter?.notifyDataSetChanged()
        updateSelectionCount()

        //删除完成弹窗
        val deleteResultDialog = DeleteResultDialog(this)
        // Shown however many deletions succeeded.
        deleteResultDialog.show()
    }

    override fun loadBannerAd() {
        loadAd(findViewById<FrameLayout>(R.id.fl_g_a))
    }

    private fun updateSelectionCount() {
        val selectedCount = adapter?.data?.filter { it.isSelected }?.size
        // A null count, before the adapter exists, falls to the else branch and disables the clear
        // button.
        if (selectedCount != null && selectedCount > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${selectedCount}张"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0张"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
        }
    }

}
