package app.permission.storage.dialog

import android.content.Context
import android.widget.TextView
import app.util.onClick
import com.jf.clear.specialty.R

/**
 * Confirm and cancel dialog on dialog_confirm. Confirm calls the Base listener, if one is set, and
 * then closes; cancel only closes. Type 1 replaces the content with a storage-permission
 * explanation, and other types keep the layout's text.
 */
open class ConfirmDialog(context: Context, val type: Int) : BaseDialog(context) {

    private var listener: Base? = null

    abstract class Base {
        open fun onConfirm() {}
    }

    fun setOnConfirmListener(listener: Base) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun initView() {
        if (type == 1) {
            findViewById<TextView>(R.id.tv_content).text = "需要获取存储权限以获取相册以及保存图片"
        }
        findViewById<TextView>(R.id.tv_sure).onClick {
            // The listener runs before dismiss starts any exit animation.
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).onClick { dismiss() }
    }
}
