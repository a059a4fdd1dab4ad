/*
 * Shows one file's name, formatted size, modified time and path. On confirm it closes, asks
 * FileManager to delete the item, calls onDeleted only when the delete succeeds and shows a toast
 * with the outcome.
 */
package app.ui.dialog.media

import android.content.Context
import android.text.format.DateFormat
import android.text.format.Formatter
import android.widget.TextView
import app.permission.storage.dialog.BaseDialog
import app.util.ToastUtils
import app.util.onClick
import com.cleandata.model.bean.FileItem
import com.jf.clear.specialty.R
import common.file.data.manager.FileManager

// 单个文件详情，确认后删除该文件
class DeleteDialog(context: Context, private val onDeleted: (FileItem) -> Unit = {}) : BaseDialog(context) {
    // Set by setVideo and null until then; confirming with no item counts as a failed delete.
    private var item: FileItem? = null

    override fun getLayoutId() = R.layout.dialog_delete_file

    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).onClick { dismiss() }
        findViewById<TextView>(R.id.tv_sure).onClick {
            dismiss()
            val deleted = item?.let { FileManager.getInstance(context).delete(it) } == true
            if (deleted) onDeleted(item!!)
            ToastUtils.showToast(if (deleted) "删除成功" else "删除失败")
        }
    }

    fun setAudio(item: FileItem) = setVideo(item)

    // The findViewById lookups need the content view, so call this after onCreate has run, e.g.
    // after show.
    fun setVideo(item: FileItem) {
        this.item = item
        findViewById<TextView>(R.id.tv_name).text = item.name
        findViewById<TextView>(R.id.tv_content).text = "大小：${Formatter.formatFileSize(context, item.size)}\n" +
            "日期：${DateFormat.format("yyyy-MM-dd HH:mm", item.modified)}\n路径：${item.path}"
    }
}
