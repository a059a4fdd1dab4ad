/*
 * Dialog base that sets the subclass's layout, applies the window dim and then calls initView. It
 * plays optional enter and exit animators. With an exit animator, dismiss waits for it to end
 * before really closing; without one, it closes at once.
 */
package app.permission.storage.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.jf.clear.specialty.R

abstract class BaseDialog(context: Context) : Dialog(context, R.style.BaseDialog) {

    abstract fun getLayoutId(): Int
    open fun initView() {}
    open fun getEnterAnimator(): AnimatorSet? = null
    open fun getExitAnimator(): AnimatorSet? = null
    open fun getDimAmount(): Float = 0.5f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        window?.setDimAmount(getDimAmount())
        initView()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every show, so the enter animator plays again each time the dialog
        // appears.
        getEnterAnimator()?.start()
    }

    override fun dismiss() {
        val exit = getExitAnimator() ?: return super.dismiss()
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@BaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
