package cleaner.common.core.util

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

object AnimHelper {

    // Spins the view around its centre; hiding the view hides the spin.
    fun start(view: View) {
        val rotate = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f)
        rotate.duration = 1000
        rotate.repeatCount = ValueAnimator.INFINITE
        rotate.interpolator = LinearInterpolator()
        rotate.start()
    }
}
