/*
 * Exercises FeedbackActivity against a local ApiServer whose port goes into ApiClient.baseUrls[2]
 * before each test; the server is stopped after each test. A valid form posts trimmed content, the
 * phone and a type, toasts the reply and finishes. A bad phone or blank content is refused on the
 * device, a server-side rejection is toasted, and the contact dialog copies a number.
 */
package com.app.clean.main.activity

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.network.core.common.ApiClient
import com.hgfhs.trhsj.vbcjks.FeedbackRequest
import com.jf.clear.specialty.R
import com.stub.server.ApiServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val server = ApiServer()

    @Before
    fun setUp() {
        ApiClient.baseUrls[2] = "http://127.0.0.1:${server.start()}/"
    }

    @After
    fun tearDown() = server.stop()

    private fun open() = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()

    private fun submit(a: FeedbackActivity, phone: String, idea: String) {
        a.findViewById<EditText>(R.id.et_phone).setText(phone)
        a.findViewById<EditText>(R.id.et_idea).setText(idea)
        a.findViewById<View>(R.id.tv_commit).performClick()
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 50 ms, so about 5 s; it returns
     * without failing, leaving callers to assert.
     */
    private fun awaitFinish(a: FeedbackActivity) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (a.isFinishing) return
            Thread.sleep(50)
        }
    }

    @Test
    fun feedbackIsPostedAndTheAnswerToasted() {
        val a = open()
        a.findViewById<View>(R.id.rb_gz).performClick()
        submit(a, "13812345678", "  清理后还是卡 ")
        awaitFinish(a)
        assertTrue(a.isFinishing)
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
        val sent = server.feedbacks.single()
        assertEquals("清理后还是卡", sent["content"].asString)
        assertEquals("13812345678", sent["contactInformation"].asString)
        // Checking rb_gz before submitting yields feedbackType 3.
        assertEquals(3, sent["feedbackType"].asInt)
    }

    @Test
    fun badPhoneOrEmptyContentIsRefused() {
        val a = open()
        // This number differs from the accepted one only in its second digit.
        submit(a, "12812345678", "内容")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        submit(a, "13812345678", "   ")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        // The pause gives any request that slipped through time to reach the server.
        Thread.sleep(200)
        assertTrue(server.feedbacks.isEmpty())
        assertFalse(a.isFinishing)
    }

    @Test
    fun serverErrorMessageIsToasted() {
        val a = open()
        // Calling viewModel.submit directly skips the form checks, so empty content reaches the
        // server, whose message follows the "Failed to get feedback" prefix.
        a.viewModel.submit(FeedbackRequest().apply { contactInformation = "13812345678"; content = "" })
        awaitFinish(a)
        assertEquals("Failed to get feedback反馈内容不能为空", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun contactDialogCopiesTheNumber() {
        val a = open()
        a.findViewById<View>(R.id.tv_lxkf).performClick()
        a.dialog!!.findViewById<View>(R.id.tv_clip).performClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("123456789", clip.getItemAt(0).text)
    }
}
