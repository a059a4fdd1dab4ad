/*
 * Click helpers: onClick wraps a lambda as a click listener, and bindClick sends clicks to a Base.
 */
package app.util

import android.view.View

fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}

object ViewClickBinder {

    interface Base {
        fun onClick()
    }

    fun bindClick(view: View, base: Base) {
        view.onClick { base.onClick() }
    }
}
