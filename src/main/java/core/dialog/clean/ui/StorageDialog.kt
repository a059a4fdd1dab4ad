/*
 * Shows a prompt with the given size text that can't be cancelled; either button dismisses it and
 * then notifies the optional callback.
 */
package core.dialog.clean.ui

import android.app.Activity
import android.widget.TextView
import app.permission.storage.dialog.BaseDialog
import app.util.onClick
import com.jf.clear.specialty.R

// 清理确认：显示可清理的大小
class StorageDialog(activity: Activity, private val sizeText: String) : BaseDialog(activity) {
    private var callback: Base? = null

    interface Base {
        fun onConfirm()
        fun onCancel()
    }

    fun setCallback(callback: Base) {
        this.callback = callback
    }

    override fun getLayoutId() = R.layout.dialog_prompt

    override fun initView() {
        // Back and outside touches can't close it, so only the two buttons below do.
        setCancelable(false)
        findViewById<TextView>(R.id.tv_content).text = "发现可清理文件 $sizeText，是否立即清理？"
        findViewById<TextView>(R.id.tv_cancel).onClick {
            dismiss()
            // With no callback set, a tap only closes the dialog.
            callback?.onCancel()
        }
        findViewById<TextView>(R.id.tv_sure).onClick {
            dismiss()
            callback?.onConfirm()
        }
    }
}
