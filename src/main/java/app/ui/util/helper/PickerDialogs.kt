/*
 * A message dialog that runs a callback on confirm, plus two shortcuts that open it with fixed
 * image prompts.
 */
package app.ui.util.helper

import android.app.Activity
import android.widget.TextView
import app.permission.storage.dialog.BaseDialog
import app.util.onClick
import com.jf.clear.specialty.R

// 提示并在确认后执行 cb
class PromptDialog(context: Activity, val message: String, val cb: () -> Unit) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_prompt

    override fun initView() {
        findViewById<TextView>(R.id.tv_content).text = message
        findViewById<TextView>(R.id.tv_cancel).onClick { dismiss() }
        findViewById<TextView>(R.id.tv_sure).onClick {
            // cb runs only on a tap on tv_sure; cancel closes the dialog without calling it.
            dismiss()
            cb()
        }
    }
}

/**
 * Each call builds and shows a new dialog.
 */
fun showConfirmDialog(context: Activity, cb: () -> Unit) =
    PromptDialog(context, "确定使用选中的图片吗？", cb).show()

fun showDeleteDialog(context: Activity, cb: () -> Unit) =
    PromptDialog(context, "确定移除这张图片吗？", cb).show()
