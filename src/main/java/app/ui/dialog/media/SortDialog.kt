/*
 * Lets the user pick a sort option. The listener receives 1, 2 or 3 for the name, size and date
 * rows, after the dialog starts closing.
 */
package app.ui.dialog.media

import android.content.Context
import android.widget.TextView
import app.permission.storage.dialog.BaseDialog
import app.util.onClick
import com.jf.clear.specialty.R

// 排序方式：1 名称，2 大小，3 日期
class SortDialog(context: Context) : BaseDialog(context) {
    private var listener: OnSortSelectedListener? = null

    interface OnSortSelectedListener {
        fun onSortSelected(type: Int)
    }

    fun setOnSortSelectedListener(listener: OnSortSelectedListener) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_sort

    override fun initView() {
        // The code is the list position plus one, so reordering this list changes the codes, e.g.
        // tv_sort_size at index 1 sends 2.
        listOf(R.id.tv_sort_name, R.id.tv_sort_size, R.id.tv_sort_date).forEachIndexed { i, id ->
            findViewById<TextView>(id).onClick {
                dismiss()
                listener?.onSortSelected(i + 1)
            }
        }
    }
}
