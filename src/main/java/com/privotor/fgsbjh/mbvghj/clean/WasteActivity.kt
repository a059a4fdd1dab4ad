/*
 * Lists APK files obtained from FileManager and lets the user select up to ten at a time for
 * deletion. onInit binds the back and clear clicks, then loadFiles runs loadApkFiles on an io
 * thread inside a Flowable that emits no items, only completion; on completion the main thread
 * hides the scanning view and builds the adapter over fileList. Selection lives in each FileItem's
 * isSelected flag, and updateSelectionCount recounts it from the adapter data after every toggle
 * or deletion. The stored disposable is disposed on back press and on destroy.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.media.DeleteResultDialog
import app.ui.dialog.media.confirmDelete
import app.util.loadAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jf.clear.specialty.R
import com.widgets.list.adapter.WasteAdapter
import com.app.clean.main.base.BaseActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.util.ToastUtils
import common.file.data.manager.FileManager
import app.util.StatusBarUtil
import app.util.ViewClickBinder
import com.cleandata.model.bean.FileItem

class WasteActivity : BaseActivity() {

    private var adapter : WasteAdapter? = null
    private var disposable : Disposable ?= null

    private var fileList : MutableList<FileItem>
    init {
        fileList = ArrayList()
    }

    /**
     * Runs on the io scheduler, and fileList is assigned before onComplete, so showContent on the
     * main thread receives the loaded list.
     */
    private fun loadApkFiles(emitter: FlowableEmitter<FileItem>) {
        // file type 1: APK files
        fileList = FileManager.getInstance(this).getFiles(FileManager.APK)
        emitter.onComplete()
    }
    override fun getLayoutId(): Int {
        return R.layout.activ_waste
    }

    private fun showContent() {
        findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
        setupAdapter()
    }

    /**
     * The cap counts the activity's adapter data, while the toggle acts on the adapter passed in.
     * With 10 selected, tapping an unselected item only shows a toast, but tapping a selected one
     * deselects it, leaving 9.
     */
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as FileItem
        val selectedCount = this.adapter?.data?.count { it.isSelected }
        // at most 10 files can be selected for one deletion
        if (selectedCount != null && selectedCount >= 10 && !item.isSelected) {
            ToastUtils.showToast("一次最多删除10个文件")
        } else {
            item.isSelected = !item.isSelected
            adapter.notifyItemChanged(position)
            updateSelectionCount()
        }
    }
    override fun onBackPressed() {
        // Disposing first stops a pending load from calling showContent while the activity is
        // closing.
        disposable?.dispose()
        super.onBackPressed()
    }

    private fun setupAdapter() {
        val adapter = WasteAdapter(this)
        this.adapter = adapter

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        adapter.setEmptyView(R.layout.empty)
        adapter.setNewData(fileList)
        adapter.setOnItemClickListener { a, view, position ->onItemClick(a,view,position)
        }
        updateSelectionCount()
    }

    override fun initAd() {
        val banner = findViewById<FrameLayout>(R.id.fl_g_a)
        loadAd(banner)
    }

    /**
     * Only files for which FileManager.delete returns true are removed from the adapter data, so
     * failed ones stay listed and selected. Example: with 3 selected and 1 failing, 2 are removed
     * and the counter then shows 1. The result dialog is shown even if every delete fails.
     */
    private fun deleteFiles(files: List<FileItem>?) {
        if (files.isNullOrEmpty()) {
            return
        }

        for (file in files) {
            if (FileManager.getInstance(this).delete(file)) {
                adapter?.data?.remove(file)
            }
        }
        adapter?.notifyDataSetChanged()
        updateSelectionCount()
        DeleteResultDialog(this).show()
    }

    /**
     * Before loading completes the adapter is null, so this takes the zero branch and the clear
     * button stays disabled.
     */
    private fun updateSelectionCount() {
        val selectedCount = adapter?.data?.count { it.isSelected }

        if (selectedCount != null && selectedCount > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${selectedCount}个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.trash_enable))
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.trash_disable))
        }
    }



    override fun onInit(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(
            this,
            findViewById<RelativeLayout>(R.id.rl_waste)
        )
        StatusBarUtil.setLightMode(this, true)
        ViewClickBinder.bindClick(
            findViewById<RelativeLayout>(R.id.rl_waste),
            object : ViewClickBinder.Base {
                override fun onClick() {
                    onBackPressed()
                }
            })
        ViewClickBinder
            .bindClick(findViewById<TextView>(R.id.tv_clear), object : ViewClickBinder.Base {
                override fun onClick() {

                    // The selection is captured at click time, and confirmDelete's callback
                    // deletes exactly this list. A null adapter passes a count of 0.
                    val selectedItems = adapter?.data?.filter { it.isSelected}
                    confirmDelete(this@WasteActivity, selectedItems?.size ?: 0) {
                        deleteFiles(selectedItems)
                    }
                }
            })
        loadFiles()
    }

    private fun loadFiles() {
        // No items are ever emitted, so the backpressure strategy has no effect. Only the
        // completion signal matters, and it triggers showContent.
        disposable = Flowable.create<FileItem>(
            { emitter -> loadApkFiles(emitter) },
            BackpressureStrategy.ERROR
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                showContent()
            }
            .subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here prevents the completion callback from reaching views after the activity
        // is destroyed.
        disposable?.dispose()
    }


}
