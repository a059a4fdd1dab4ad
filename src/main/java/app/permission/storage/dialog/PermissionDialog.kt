/*
 * Shows a dimmed dialog explaining why storage access is needed, with confirm and cancel buttons
 * and an ad slot. The constructor's type picks the explanation text in initView. Confirm calls the
 * listener registered through setListener, then dismisses; cancel only dismisses.
 */
package app.permission.storage.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.util.loadAd
import app.util.onClick
import com.jf.clear.specialty.R

class PermissionDialog(mContext: Context, val type: Int) : BaseDialog(mContext) {

    val mContext: Context = mContext

    // 设置点击监听器回调
    var onClickListener: OnConfirmListener? = null
        /**
         * Only setListener can change this from outside the class.
         */
        private set

    fun setListener(onClickListen: OnConfirmListener) {
        onClickListener = onClickListen
    }

    public interface OnConfirmListener {
        fun onConfirm()
    }

    // 设置动画响应
    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    // 加载布局 id
    override fun getLayoutId(): Int {
        return R.layout.dialog_show_permission
    }

    // 设置背景昏暗度
    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun initView() {
        val tvSure = findViewById<TextView>(R.id.tv_sure)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        // This container is filled at the end of initView after mContext is cast to Activity, so
        // any other Context type throws there.
        val flAd = findViewById<FrameLayout>(R.id.fl_g_a)

        tvSure.onClick {
            // With no listener set, the tap just closes the dialog.
            onClickListener?.onConfirm()
            dismiss()
        }

        tvCancel.onClick {
            dismiss()
        }

        // Any type other than 0 or 1 keeps the layout's own text.
        when (type) {
            0 -> {
                tvContent.text = "需要获取存储权限来获取手机图片等信息用于提供精准清理服务"
            }

            1 -> {
                tvContent.text = "需要获取存储权限以获取相册以及保存图片"
            }
        }

        (mContext as Activity).loadAd(flAd, 1)
    }
}
