/*
 * Dialog fragment that shows eight fixed notebook pictures in a two-column grid, allows a single
 * choice, and on save hands the chosen picture to a listener. The choice lives in
 * selectedPositions and selectedIds, which setupAdapter updates together and mirrors into the
 * adapter's own map. onResume builds a new adapter each time and replays the kept choice into it.
 * Cancel and destroy both drop the choice, and showDialog either adds the fragment or shows the
 * one already registered under the tag.
 */
package com.app.clean.main.notebook

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jf.clear.specialty.R
import app.util.ToastUtils
import app.util.ViewClickBinder

class NotebookPictureDialog : DialogFragment {
    /**
     * The list order fixes the grid positions 0 to 7 that selectedPositions refers to. Position 5,
     * for example, is ic_notebook_6.
     */
    private val pictures = arrayListOf(
        PictureItem(R.mipmap.ic_notebook_4), PictureItem(R.mipmap.ic_notebook_8),
        PictureItem(R.mipmap.ic_notebook_7), PictureItem(R.mipmap.ic_notebook_3),
        PictureItem(R.mipmap.ic_notebook_2), PictureItem(R.mipmap.ic_notebook_6),
        PictureItem(R.mipmap.ic_notebook_5), PictureItem(R.mipmap.ic_notebook_1)
    )

    private var adapter: NotebookPictureAdapter? = null

    /**
     * Holds at most one id, because setupAdapter clears it before adding. Save reads only index 0.
     */
    private val selectedIds = mutableListOf<Int>()

    private var listener: OnPictureSelectedListener? = null

    lateinit var dialogContext: Context
    /**
     * The dialog's own copy of the chosen position, which outlives each adapter rebuilt in
     * onResume.
     */
    private val selectedPositions: MutableMap<Int, Boolean> = mutableMapOf()

    constructor()

    /**
     * Used by newInstance. The stored context later builds the grid's layout manager.
     */
    constructor(mContext: Context) {
        this.dialogContext = mContext
    }

    interface OnPictureSelectedListener {
        fun onPictureSelected(item: PictureItem)
    }

    fun getListener(): OnPictureSelectedListener? = listener

    fun setListener(listener: OnPictureSelectedListener?) {
        this.listener = listener
    }

    /**
     * Clearing here means the next showing of this instance starts with nothing chosen.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        selectedPositions.clear()
        selectedIds.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NotebookPictureDialog)
        // A dialog re-created by the fragment manager comes through the no-argument constructor.
        if (!::dialogContext.isInitialized) dialogContext = requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_notebook_picture, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        selectedPositions.clear()
        selectedIds.clear()
    }

    override fun onResume() {
        super.onResume()

        val window = dialog?.window

        // activity!! throws if the fragment is no longer attached when it resumes.
        val metrics = activity!!.resources.displayMetrics
        val width = metrics.widthPixels

        window!!.attributes = window.attributes.apply {
            // A factor of 1 makes the window the full screen width, while the height follows the
            // content.
            this.width = (width * 1).toInt()
            this.height = WindowManager.LayoutParams.WRAP_CONTENT
        }

        // A fresh adapter is built on every resume and takes over the kept choice.
        adapter = NotebookPictureAdapter()
        // Runs before setupAdapter supplies data, so the flags are already in place when cells
        // first bind.
        selectedPositions.keys.forEach { adapter?.setSelected(it, true) }
        adapter?.addChildClickViewIds(R.id.iv_picture)
        requireView().findViewById<RecyclerView>(R.id.recycler_notebook_picture).apply {
            this.adapter = this@NotebookPictureDialog.adapter
            this.layoutManager = GridLayoutManager(dialogContext, 2, RecyclerView.VERTICAL, false)
        }

        // When the fragment is hidden, the grid gets no items and no click handler until
        // setupAdapter is called.
        if (!isHidden) {
            setupAdapter()
        }

        ViewClickBinder.bindClick(requireView().findViewById(R.id.tv_notebook_picture_save),
            object : ViewClickBinder.Base {
                override fun onClick() {
                    // With pictures[5] chosen, the listener receives
                    // PictureItem(R.mipmap.ic_notebook_6). With nothing chosen, only a toast
                    // appears.
                    if (selectedIds.size > 0) {
                        listener?.onPictureSelected(PictureItem(selectedIds[0]))
                    } else {
                        ToastUtils.showToast("请选择图片")
                    }
                }
            })
    }

    /**
     * Sets the data and a tap handler that toggles a single choice. Tapping 2 then 5 leaves only
     * position 5 and its id. Tapping 5 again clears everything.
     */
    fun setupAdapter() {
        adapter?.setNewData(pictures)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as PictureItem
            when (view.id) {
                R.id.iv_picture -> {
                    val isSelected = selectedPositions.containsKey(position)
                    if (isSelected) {
                        // 如果已经选中，取消选中
                        selectedPositions.clear()
                        this.adapter!!.clearSelection()
                        selectedIds.clear()
                        // Redrawing only the tapped cell is enough here, since it was the only
                        // selected cell.
                        adapter.notifyItemChanged(position)
                    } else {
                        // 执行选中操作
                        // 先清空已选中的位置和ID（实现单选）
                        selectedPositions.clear()
                        this.adapter!!.clearSelection()
                        selectedIds.clear()

                        selectedPositions[position] = true
                        selectedIds.add(item.id)

                        this.adapter!!.setSelected(position, true)
                        // Every cell is redrawn so that the previously selected cell also loses
                        // its icon.
                        adapter.notifyDataSetChanged()
                    }

                    // 更新保存按钮状态
                    requireView().findViewById<TextView>(R.id.tv_notebook_picture_save)
                        .isEnabled = selectedIds.size > 0
                }
            }
        }
    }

    companion object {
        fun newInstance(mContext: Context): NotebookPictureDialog {
            val fragment = NotebookPictureDialog(mContext)
            val bundle = Bundle()
            // The bundle is empty, so the context reaches the fragment only through the
            // constructor.
            fragment.arguments = bundle
            return fragment
        }
    }

    fun showDialog(manager: FragmentManager, tag: String?) {
        // Reset DialogFragment's private show state so the dialog can be added or shown again
        try {
            // Each reflective write is attempted separately. A missing field or denied access is
            // printed and skipped, and the transaction still runs.
            val mDismissField = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissField.isAccessible = true
            mDismissField[this] = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val mShownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft: FragmentTransaction = manager.beginTransaction()
        // The fragment found by the tag may be a different instance from this one, and in that
        // case that instance is the one shown.
        val fragment: Fragment? = manager.findFragmentByTag(tag)
        if (fragment != null) {
            ft.show(fragment)
        } else {
            ft.add(this, tag)
        }
        // Allowing state loss keeps the commit from throwing after the host has saved its state.
        ft.commitAllowingStateLoss()
    }
}
