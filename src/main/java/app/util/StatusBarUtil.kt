/*
 * ImmersionBar helpers that fit a title bar below the status bar and choose the status-bar font
 * shade.
 */
package app.util

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtil {

    // 标题栏下移一个状态栏的高度，状态栏用标题栏的底色
    fun fitStatusBar(activity: Activity, titleView: View) {
        ImmersionBar.setTitleBarMarginTop(activity, titleView)
        (titleView.background as? ColorDrawable)?.let { ImmersionBar.with(activity).statusBarColorInt(it.color).init() }
    }

    fun setLightMode(activity: Activity, light: Boolean = true) {
        // light = true asks for dark status-bar text, which suits a light background.
        ImmersionBar.with(activity).statusBarDarkFont(light).init()
    }
}
