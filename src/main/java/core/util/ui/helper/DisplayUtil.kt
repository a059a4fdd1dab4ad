package core.util.ui.helper

import android.app.Activity

object DisplayUtil {

    // How far a row slides to leave the screen: its full width.
    fun offsetFor(activity: Activity): Float = activity.resources.displayMetrics.widthPixels.toFloat()
}
