/*
 * Draws a light ring track with a blue progress arc over it that starts at the top and runs
 * clockwise. setProgress limits the value to 0–100 and either sets it at once or animates to it
 * over 800 ms.
 */
package com.app.power.optimize

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

// 圆环进度（0–100）
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 10 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }
    private val rect = RectF()
    private var progress = 0f

    fun setProgress(value: Number, animate: Boolean) {
        // Values out of range are clamped, e.g. 150 becomes 100 and -5 becomes 0.
        val target = value.toFloat().coerceIn(0f, 100f)
        if (!animate) {
            progress = target
            invalidate()
            return
        }
        // The animation starts from the current value, so a new call continues from whatever arc
        // is drawn.
        ValueAnimator.ofFloat(progress, target).apply {
            duration = 800
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth / 2
        rect.set(inset, inset, width - inset, height - inset)
        paint.color = Color.parseColor("#E3F2FD")
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#2196F3")
        // 3.6 degrees per percent, e.g. a progress of 25 sweeps 90 degrees.
        canvas.drawArc(rect, -90f, progress * 3.6f, false, paint)
    }
}
