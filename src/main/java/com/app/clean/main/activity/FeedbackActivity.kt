/*
 * Collects user feedback (a free-text message, a contact number and a feedback category) and
 * submits it through FeedbackViewModel. initView wires every control: the text watchers, the
 * category RadioGroup that updates feedbackType and recolours its buttons, and the commit button
 * that validates the fields and builds a FeedbackRequest. The submit result comes back through
 * submitResult, where observeViewModel shows it as a toast and closes the screen. A separate
 * contact dialog is created lazily, kept in the dialog field and reused on later taps.
 */
package com.app.clean.main.activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.fhuhs.rfjhhs.bvnkhs.FeedbackViewModel
import com.hgfhs.trhsj.vbcjks.FeedbackRequest
import com.jf.clear.specialty.R
import com.app.clean.main.base.BaseMvvmActivity

import app.util.isPhoneNumber
import app.util.StatusBarUtil
import core.common.util.tools.StringUtils
import app.util.ToastUtils
import core.common.util.tools.getAppVersion
import org.koin.androidx.viewmodel.ext.android.getViewModel
import support.view.ext.setButtonTextColor

class FeedbackActivity : BaseMvvmActivity<FeedbackViewModel>() {

    /**
     * Category code sent with the request: 1, 2, 3 or 99, set by the RadioGroup listener. It stays
     * 1 if the selection never changes.
     */
    var feedbackType: Int = 1

    /**
     * Created on the first showQqDialog call and reused afterwards, so repeated taps do not create
     * new Dialog instances.
     */
    var dialog: Dialog? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_feedback
    }

    override fun initExtras() {

    }

    override fun createViewModel(): FeedbackViewModel {
        return getViewModel(clazz = FeedbackViewModel::class)
    }

    override fun observeViewModel() {
        // Every emitted value, whatever its content, is shown as a toast and then ends the
        // activity.
        viewModel.submitResult.observe(this) {
            ToastUtils.showToast(it)
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {


        StatusBarUtil.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))

        StatusBarUtil.setLightMode(this)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"

        // 返回按钮的点击事件处理
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        //反馈建议达到200个字时提示
        val et_idea = findViewById<EditText>(R.id.et_idea)
        // Warns only; nothing here limits the input, so any edit that leaves the text at 200 or
        // more characters shows the toast again.
        et_idea.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Reads the EditText itself rather than charSequence. For example, typing the
                // 200th character and then the 201st gives two toasts.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtils.showToast("已达到最大输入限制")
                }
            }
        })

        val et_phone = findViewById<EditText>(R.id.et_phone)
        et_phone.addTextChangedListener(
            PhoneTextWatcher()
        )


        //反馈类型的判断
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Each branch stores the category code and recolours all four buttons, so exactly
                // one button shows the checked colour.
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).setButtonTextColor(resources.getColor(R.color.feedback_type_checked))
                    findViewById<RadioButton>(R.id.rb_ts).setButtonTextColor(resources.getColor(R.color.feedback_type_unchecked))
                    findViewById<RadioButton>(R.id.rb_gz).setButtonTextColor(resources.getColor(R.color.feedback_type_unchecked))
                    findViewById<RadioButton>(R.id.rb_qt).setButtonTextColor(resources.getColor(R.color.feedback_type_unchecked))
                }

                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).setButtonTextColor(resources.getColor(R.color.feedback_type_unchecked))
                    findViewById<RadioButton>(R.id.rb_ts).setButtonTextColor(resources.getColor(R.color.feedback_type_checked))
                    findViewById<RadioButton>(R.id.rb_gz).setButtonTextColor(resources.getColor(R.color.feedback_type_unchecked))
                    findViewById<RadioButton>(R.id.rb_qt).setButtonTextColor(resources.getColor(R.color.feedback_type_unchecked))
                }

                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).setButtonTextColor(resources.getColor(R.color.feedback_type_unchecked))
                    findViewById<RadioButton>(R.id.rb_ts).setButtonTextColor(resources.getColor(R.color.feedback_type_unchecked))
                    findViewById<RadioButton>(R.id.rb_gz).setButtonTextColor(resources.getColor(R.color.feedback_type_checked))
                    findViewById<RadioButton>(R.id.rb_qt).setButtonTextColor(resources.getColor(R.color.feedback_type_unchecked))
                }

                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).setButtonTextColor(resources.getColor(R.color.feedback_type_unchecked))
                    findViewById<RadioButton>(R.id.rb_ts).setButtonTextColor(resources.getColor(R.color.feedback_type_unchecked))
                    findViewById<RadioButton>(R.id.rb_gz).setButtonTextColor(resources.getColor(R.color.feedback_type_unchecked))
                    findViewById<RadioButton>(R.id.rb_qt).setButtonTextColor(resources.getColor(R.color.feedback_type_checked))
                }
            }
        }

        // A View keeps one click listener, so this replaces the iv_back listener set above; both
        // only call finish().
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // The phone number is checked first: its raw text must be exactly 11 characters and pass
        // isPhoneNumber, or only the phone-format toast is shown and nothing is sent.
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11 &&
                isPhoneNumber(findViewById<EditText>(R.id.et_phone).text.toString())
            ) {
                // The trim predicate drops every leading and trailing char up to U+0020, so
                // spaces, tabs and newlines all count. Input that is only whitespace becomes empty
                // and is rejected.
                val content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                if (StringUtils.isEmpty(content)) {
                    //反馈内容或者联系人不能为空
                    ToastUtils.showToast("反馈内容或者联系人不能为空")
                    return@setOnClickListener
                }
                val contactInformation =
                    findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                if (StringUtils.isEmpty(contactInformation) ||
                    !(findViewById<EditText>(R.id.et_phone).text.toString().length == 11)
                ) {
                    //反馈内容或者联系人不能为空
                    ToastUtils.showToast("反馈内容或者联系人不能为空")
                    return@setOnClickListener
                }
                // Every field is read fresh at click time. The category is the last value the
                // RadioGroup listener stored.
                val appFeedbackReq = FeedbackRequest()
                appFeedbackReq.appSource = "zqlds"

                appFeedbackReq.appVersion = getAppVersion()
                // Qualified: inside an Activity a bare getDeviceId() is Context.getDeviceId() (API 34).
                appFeedbackReq.deviceId = core.common.util.tools.getDeviceId()
                appFeedbackReq.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                appFeedbackReq.contactInformation =
                    findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                appFeedbackReq.feedbackType = feedbackType
                // Nothing closes the screen here; that happens only when submitResult emits.
                viewModel.submit(appFeedbackReq)
            } else {
                ToastUtils.showToast("请输入正确的手机号码")
            }

        }

        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showQqDialog()
        }
    }

    /**
     * Only the Dialog object is reused: the content view and both click listeners are set again on
     * every call before it is shown.
     */
    fun showQqDialog() {
        if (dialog == null) {
            dialog = Dialog(this, R.style.ContactDialog)
        }
        dialog!!.setContentView(R.layout.dialog_contact)
        dialog!!.findViewById<View>(R.id.iv_close).setOnClickListener {
            dialog!!.dismiss()
        }

        // Copies a fixed literal to the system clipboard under the label "Label" and confirms with
        // a short toast.
        dialog!!.findViewById<View>(R.id.tv_clip).setOnClickListener {
            val clipboardManager =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(
                ClipData.newPlainText(
                    "Label",
                    "123456789"
                )
            )
            // Uses the application context, so the toast does not depend on the dialog's window.
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        // Tapping outside the dialog dismisses it, in addition to the close icon.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

}
