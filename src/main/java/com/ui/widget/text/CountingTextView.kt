/*
 * Animates the text from one number to another with a ValueAnimator, writing each frame as two
 * decimals followed by postfix and calling onEnd when a count ends. setDuration affects only
 * counts started after it.
 */
package com.ui.widget.text

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import java.util.Locale

/**
 * Counts a number up over the duration, shown with two decimals and the postfix.
 */
class CountingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    private var duration = 1000L
    private var postfix = ""
    private var onEnd: (() -> Unit)? = null
    private var animator: ValueAnimator? = null

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
    }

    fun setOnEndListener(onEnd: () -> Unit) {
        this.onEnd = onEnd
    }

    fun setNumberString(number: String) {
        countTo("0", number)
    }

    fun countTo(from: String, to: String) {
        // Cancelling a running count also fires its onAnimationEnd, which shows that count's
        // target and calls onEnd before this count starts.
        animator?.cancel()
        // Non-numeric strings such as "" or "abc" throw NumberFormatException here.
        animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).apply {
            duration = this@CountingTextView.duration
            addUpdateListener { show(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Shows the exact target, e.g. "12.5" with postfix "MB" ends as 12.50MB.
                    show(to.toFloat())
                    onEnd?.invoke()
                }
            })
            start()
        }
    }

    private fun show(value: Float) {
        // Locale.ROOT keeps '.' as the decimal separator in every device locale.
        text = String.format(Locale.ROOT, "%.2f", value) + postfix
    }
}
