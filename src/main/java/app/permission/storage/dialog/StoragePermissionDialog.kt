package app.permission.storage.dialog

import android.content.Context
import android.widget.TextView
import app.util.onClick
import com.jf.clear.specialty.R

// Explains why storage access is asked for before the system request.
class StoragePermissionDialog(context: Context, val type: Int) : BaseDialog(context) {

    private var listener: OnConfirmListener? = null

    abstract class OnConfirmListener {
        abstract fun onConfirm()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun initView() {
        if (type == 1) {
            findViewById<TextView>(R.id.tv_content).text = "需要获取存储权限以获取相册以及保存图片"
        }
        findViewById<TextView>(R.id.tv_sure).onClick {
            dismiss()
            listener?.onConfirm()
        }
        findViewById<TextView>(R.id.tv_cancel).onClick { dismiss() }
    }
}
