/*
 * Shows the dialog_delete_result layout and closes when tv_sure is tapped; it has no enter or exit
 * animation.
 */
package app.ui.dialog.media

import android.content.Context
import android.widget.TextView
import app.permission.storage.dialog.BaseDialog
import app.util.onClick
import com.jf.clear.specialty.R

class DeleteResultDialog(context: Context) : BaseDialog(context) {
    override fun getLayoutId() = R.layout.dialog_delete_result

    override fun initView() {
        findViewById<TextView>(R.id.tv_sure).onClick { dismiss() }
    }
}
