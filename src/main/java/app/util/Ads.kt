// Ad stand-in: no ad network is reached here, so every ad container is left empty and hidden.
package app.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup

fun Activity.loadAd(container: ViewGroup, type: Int = 0) {
    container.removeAllViews()
    container.visibility = View.GONE
}
