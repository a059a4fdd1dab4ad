/*
 * Shows the files of one document type in a selectable list, loaded off the main thread, and
 * deletes the selected ones once the user confirms. initView sets the titles from the "file_type"
 * extra, wires the back and clear buttons, and starts subscribeDocuments. When loading completes,
 * the scanning view is swapped for the content and initAdapter builds the list. Row clicks toggle
 * entries in selectedDocuments, which the adapter and the count label both read. The clear button
 * goes through confirmDelete to clearSelected, and the load is disposed on back or destroy.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jf.clear.specialty.R
import com.filetools.trash.adapter.TrashAdapter
import com.app.clean.main.base.BaseActivity
import com.cleandata.model.bean.FileItem
import common.file.data.manager.FileManager
import app.ui.dialog.media.DeleteResultDialog
import app.ui.dialog.media.confirmDelete
import app.util.loadAd
import app.util.StatusBarUtil
import app.util.ToastUtils
import app.util.ViewClickBinder
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class RecycleBinActivity : BaseActivity() {
    /**
     * Replaced on the io thread by subscribeDocuments and read by initAdapter only after
     * completion, so the adapter starts with the loaded list.
     */
    private var documents: MutableList<FileItem> = ArrayList()
    private var adapter: TrashAdapter? = null
    /**
     * Stays null only when there is no intent; a missing extra gives 1.
     */
    private var fileType: Int? = null
    /**
     * This same list instance is handed to the adapter, so it must be mutated in place and never
     * reassigned.
     */
    private val selectedDocuments = mutableListOf<FileItem>()
    private var disposable: Disposable? = null
    override fun onBackPressed() {
        // Disposing here stops doOnComplete from building the adapter after the screen has been
        // left.
        disposable?.dispose()
        super.onBackPressed()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(
            this,
            findViewById(R.id.rl_waste)
        )
        StatusBarUtil.setLightMode(this, true)
        fileType = intent?.getIntExtra("file_type", 1)
        // A value outside 1 to 6 leaves both titles as the layout sets them.
        when (fileType) {
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "DOC"
                findViewById<TextView>(R.id.tv_docu_title).text = "所有DOC"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "XLS"
                findViewById<TextView>(R.id.tv_docu_title).text = "所有XLS"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title).text = "PPT"
                findViewById<TextView>(R.id.tv_docu_title).text = "所有PPT"
            }
            4 -> {
                findViewById<TextView>(R.id.tv_title).text = "PDF"
                findViewById<TextView>(R.id.tv_docu_title).text = "所有PDF"
            }
            5 -> {
                findViewById<TextView>(R.id.tv_title).text = "TXT"
                findViewById<TextView>(R.id.tv_docu_title).text = "所有TXT"
            }
            6 -> {
                findViewById<TextView>(R.id.tv_title).text = "ZIP"
                findViewById<TextView>(R.id.tv_docu_title).text = "所有ZIP"
            }
        }
        ViewClickBinder.bindClick(
            findViewById<ImageView>(R.id.iv_back),
            object : ViewClickBinder.Base {
                override fun onClick() {
                    onBackPressed()
                }
            })
        ViewClickBinder.bindClick(
            findViewById<TextView>(R.id.tv_clear),
            object : ViewClickBinder.Base {
                override fun onClick() {
                    confirmDelete(
                        this@RecycleBinActivity,
                        selectedDocuments.size,
                    ) {
                        // clearSelected runs only from the confirmDelete callback, after it has been
                        // handed the selection count.
                        clearSelected()
                    }
                }
            },
        )
        // Runs last, after the views it later shows and fills are set up.
        subscribeDocuments()
    }

    private fun initAdapter() {
        adapter = TrashAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Layout shown while the list has no documents
        adapter!!.setEmptyView(R.layout.empty)
        adapter!!.setNewData(documents)
        // Sets the label to zero and disables the clear button before any row is tapped.
        updateSelectCount()
        adapter!!.setOnItemClickListener { baseQuickAdapter, view, i ->
            val item = (baseQuickAdapter.data[i] as FileItem)
            // The limit only blocks adding: with 10 selected, tapping an eleventh row shows a
            // toast and changes nothing, while tapping one of the 10 removes it and leaves 9.
            if (selectedDocuments.size >= 10 && !selectedDocuments.contains(item)) {
                ToastUtils.showToast("一次最多删除10个文件")
                return@setOnItemClickListener
            }
            if (selectedDocuments.contains(item)) {
                selectedDocuments.remove(item)
            } else {
                selectedDocuments.add(item)
            }
            // Passes the updated selection so the adapter can redraw which rows are selected.
            adapter?.setSelectedList(selectedDocuments)
            updateSelectCount()
        }
    }

    override fun loadBannerAd() {
        loadAd(findViewById<FrameLayout>(R.id.fl_g_a))
    }

    private fun clearSelected() {
        // With nothing selected, no delete runs and no result dialog is shown.
        if (selectedDocuments.isNotEmpty()) {
            for (document in selectedDocuments) {
                // Only rows whose delete succeeds are dropped from the adapter, yet the whole
                // selection is cleared afterwards.
                if (FileManager.getInstance(this).delete(document)) {
                    adapter?.data?.remove(document)
                }
            }
            selectedDocuments.clear()
            adapter?.setSelectedList(selectedDocuments)
            updateSelectCount()
            // Shown after the loop, whether or not every delete succeeded.
            DeleteResultDialog(this).show()
        }
    }

    private fun updateSelectCount() {
        val count = selectedDocuments.size
        // At zero the clear button is disabled, so a delete can only be started with at least one
        // file selected.
        if (count > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${count}个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
        }
    }

    // Content layout of this screen
    override fun getLayoutId(): Int = R.layout.activity_recycle_bin

    private fun subscribeDocuments() {
        // The source emits no items; it only completes, and completion is the signal that
        // documents has been filled.
        disposable = Flowable.create<Any>({ emitter ->
            val trashLocalSource = FileManager.getInstance(this)
            // A null fileType is passed as 0.
            documents = trashLocalSource.documents(fileType ?: 0)
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                initAdapter()
            }
            .subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing on destroy keeps the completion callback from touching the views of a finished
        // activity.
        disposable?.dispose()
    }
}
