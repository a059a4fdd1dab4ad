/*
 * Draws a filled sine-shaped surface over a flat bottom. Each setter stores its number and
 * invalidates, so onDraw rebuilds the path from scratch.
 */
package com.app.power.optimize

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin

// 水波进度：水面高度为 value / maxValue
class WaveProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#802196F3") }
    private val path = Path()
    private var value = 0f
    private var maxValue = 100f

    fun setValue(value: Float) {
        this.value = value
        invalidate()
    }

    fun setMaxValue(maxValue: Float) {
        this.maxValue = maxValue
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A non-positive maximum or a view not yet laid out draws nothing.
        if (maxValue <= 0f || width == 0) return
        val w = width.toFloat()
        val h = height.toFloat()
        // The ratio is clamped, so values above maxValue fill the view and negative values leave
        // it empty; value 30 of 100 at height 240 puts the surface at 168.
        val top = h * (1 - (value / maxValue).coerceIn(0f, 1f))
        val amplitude = h / 24
        path.reset()
        path.moveTo(0f, top)
        var x = 0f
        while (x <= w) {
            // One sine period spans the width, sampled every 4 px; positive sine values lie lower
            // on screen.
            path.lineTo(x, top + amplitude * sin(x / w * 2 * PI).toFloat())
            x += 4f
        }
        path.lineTo(w, h)
        path.lineTo(0f, h)
        path.close()
        canvas.drawPath(path, paint)
    }
}
