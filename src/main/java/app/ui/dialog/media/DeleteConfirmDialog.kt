package app.ui.dialog.media

import android.app.Activity
import android.widget.TextView
import app.permission.storage.dialog.BaseDialog
import app.util.onClick
import com.jf.clear.specialty.R

// 删除前确认：确定后执行 onConfirm
fun confirmDelete(activity: Activity, count: Int, onConfirm: () -> Unit) {
    object : BaseDialog(activity) {
        override fun getLayoutId() = R.layout.dialog_delete_confirm

        override fun initView() {
            findViewById<TextView>(R.id.tv_content).text = "确定删除选中的${count}个文件吗？"
            findViewById<TextView>(R.id.tv_cancel).onClick { dismiss() }
            findViewById<TextView>(R.id.tv_sure).onClick {
                dismiss()
                onConfirm()
            }
        }
    }.show()
}
