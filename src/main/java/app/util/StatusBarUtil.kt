package app.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtil {

    // 标题栏顶部留出状态栏的高度
    fun fitStatusBar(activity: Activity, titleView: View) {
        val height = ImmersionBar.getStatusBarHeight(activity)
        titleView.setPadding(titleView.paddingLeft, titleView.paddingTop + height, titleView.paddingRight, titleView.paddingBottom)
    }

    fun setLightMode(activity: Activity, light: Boolean = true) {
        ImmersionBar.with(activity).statusBarDarkFont(light).init()
    }
}
