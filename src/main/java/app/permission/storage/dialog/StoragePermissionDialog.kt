package app.permission.storage.dialog

import android.content.Context

// Explains why storage access is asked for before the system request.
class StoragePermissionDialog(context: Context, type: Int) : ConfirmDialog(context, type) {

    abstract class OnConfirmListener {
        abstract fun onConfirm()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        setOnConfirmListener(object : Base() {
            override fun onConfirm() = listener.onConfirm()
        })
    }
}
