/*
 * Shows a PromptDialog asking to delete count files and runs onConfirm on confirm.
 */
package app.ui.dialog.media

import android.app.Activity
import app.ui.util.helper.PromptDialog

// 删除前确认：确定后执行 onConfirm
fun confirmDelete(activity: Activity, count: Int, onConfirm: () -> Unit) {
    PromptDialog(activity, "确定删除选中的${count}个文件吗？", onConfirm).show()
}
