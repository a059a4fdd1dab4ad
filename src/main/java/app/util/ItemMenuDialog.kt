/*
 * Shows a two-row item menu: the view row closes the dialog and then runs the action, and the
 * cancel row only closes it.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import app.permission.storage.dialog.BaseDialog
import com.jf.clear.specialty.R

/**
 * Entry point from outside this file, because ItemMenuDialog is private to it.
 */
object DialogHelper {
    fun showItemMenu(activity: Activity, action: () -> Unit) {
        ItemMenuDialog(activity, action).show()
    }
}

/** A row's menu: "查看详情" runs the action, "取消" just closes. */
private class ItemMenuDialog(context: Context, private val action: () -> Unit) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_item_menu

    override fun initView() {
        findViewById<View>(R.id.tv_item_menu_view).onClick {
            dismiss()
            action()
        }
        findViewById<View>(R.id.tv_item_menu_cancel).onClick { dismiss() }
    }
}
