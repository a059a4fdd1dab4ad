/*
 * Covers MainActivity's bottom tabs, which switch the visible fragment and tab colour. Recreation
 * keeps one HomeFragment, destroy cancels the auto-clean Timer, and a double back exits. An
 * "intent" extra opens a section screen once all-files access is allowed, and shows a dialog
 * otherwise. The auto-clean tests write 2 MiB of files, switch auto-clean on from the fourth tab
 * and post CleanTimeEvent on EventBus; a due event opens WasteCleanActivity only while
 * autoCleanIsOpen is true.
 */
package com.privotor.clean.main

import android.app.AppOpsManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import app.core.data.kv.KvStore
import app.util.storagePermissions
import com.app.clean.main.notebook.TabThreeFragment
import com.app.power.optimize.TabFourFragment
import com.cleandata.model.bean.CleanTimeEvent
import com.jf.clear.specialty.R
import com.lorvono.clean.main.picture.TabTwoFragmentImpl
import com.privotor.fgsbjh.mbvghj.clean.CleanActivity
import com.privotor.fgsbjh.mbvghj.clean.HomeFragment
import com.privotor.fgsbjh.mbvghj.clean.MediaCleanActivity
import com.privotor.fgsbjh.mbvghj.clean.MediaCleanActivity2
import com.privotor.fgsbjh.mbvghj.clean.WasteCleanActivity
import common.file.data.manager.FileManager
import core.data.scan.model.JunkScanResult
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Every controller from start is kept so tearDown can pause, stop and destroy it in that
     * order.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun tearDown() = controllers.forEach { it.pause().stop().destroy() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app-op for this uid and package to allowed or ignored;
     * runtime storage permissions are granted either way, so only all-files access differs.
     */
    private fun allowFiles(all: Boolean) {
        // Environment.isExternalStorageManager() needs an external dir registered under Robolectric
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName,
            if (all) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED
        )
        shadowOf(app).grantPermissions(*storagePermissions)
    }

    /**
     * The section goes under the "intent" extra only when given; idle runs work posted during
     * setup.
     */
    private fun start(section: String? = null): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        section?.let { intent.putExtra("intent", it) }
        val c = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        controllers += c
        idle()
        return c.get()
    }

    @Test
    fun opensOnHomeAndTabsSwitchFragmentAndColour() {
        val a = start()
        fun shown() = a.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
        assertEquals(listOf(HomeFragment::class.java), shown())
        val tabs = listOf(
            Triple(R.id.ll_two, R.id.tv_two, TabTwoFragmentImpl::class.java),
            Triple(R.id.ll_three, R.id.tv_three, TabThreeFragment::class.java),
            Triple(R.id.ll_four, R.id.tv_four, TabFourFragment::class.java),
            Triple(R.id.ll_one, R.id.tv_one, HomeFragment::class.java)
        )
        // Tabs two, three and four come first and tab one last, so returning to Home is checked;
        // after each click exactly one fragment is visible and only that tab's text uses
        // tab_text_selected.
        for ((ll, tv, cls) in tabs) {
            a.findViewById<View>(ll).performClick()
            idle()
            assertEquals(listOf(cls), shown())
            for (id in listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four)) {
                val colour = if (id == tv) R.color.tab_text_selected else R.color.tab_text_normal
                assertEquals(a.getColor(colour), a.findViewById<TextView>(id).currentTextColor)
            }
        }
    }

    @Test
    fun recreationKeepsOneHomeAndDestroyStopsTheTimer() {
        // Built directly rather than through start, since it is destroyed within the test.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        c.recreate()
        idle()
        assertEquals(1, c.get().supportFragmentManager.fragments.count { it is HomeFragment })
        // The argument is in seconds, one hour ahead.
        c.get().startAutoClean(System.currentTimeMillis() / 1000 + 3600)
        val timer = c.get().timer!!
        c.pause().stop().destroy()
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
        // this shows destroy cancelled it.
        assertThrows(IllegalStateException::class.java) { timer.schedule(object : TimerTask() { override fun run() {} }, 0) }
    }

    @Test
    fun backOnceToastsTwiceExits() {
        val a = start()
        a.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun sectionExtraOpensItsScreenOnceAllowed() {
        allowFiles(true)
        // Each case starts a new MainActivity; a null extra means only the started class is
        // checked.
        val cases = listOf(
            Triple("photo", MediaCleanActivity::class.java, "file_type" to 2),
            Triple("video", MediaCleanActivity2::class.java, "mediaType" to 2),
            Triple("music", MediaCleanActivity2::class.java, "mediaType" to 1),
            Triple("fifle", CleanActivity::class.java, null)
        )
        for ((section, cls, extra) in cases) {
            val next = shadowOf(start(section)).nextStartedActivity
            assertEquals(cls.name, next.component!!.className)
            extra?.let { assertEquals(it.second, next.getIntExtra(it.first, 0)) }
        }
        // An empty or unknown section starts nothing.
        for (section in listOf("", "nothing")) assertNull(shadowOf(start(section)).nextStartedActivity)
    }

    @Test
    fun sectionWaitsForAllFilesAccess() {
        allowFiles(false)
        // With the app-op ignored nothing starts, and a dialog is showing instead.
        assertNull(shadowOf(start("photo")).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * Polls up to 50 times 100 ms, about 5 s, and returns null when nothing starts.
     */
    private fun waitForStart(a: MainActivity): Intent? {
        repeat(50) {
            shadowOf(a).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    @Test
    fun autoCleanFiresOnlyWhenOnAndDue() {
        val root = Environment.getExternalStorageDirectory()
        // 1 shl 20 is 1,048,576 bytes and each 1 shl 19 file is half that, so the three files make
        // 2 MiB, matching the 2.0 expected in totalSize.
        val apk = File(root, "a.apk").apply { writeBytes(ByteArray(1 shl 20)) }
        File(root, "b.log").writeBytes(ByteArray(1 shl 19))
        File(root, "cache").mkdirs()
        File(root, "cache/c.dat").writeBytes(ByteArray(1 shl 19))
        val a = start()
        a.findViewById<View>(R.id.ll_four).performClick()
        idle()
        a.findViewById<View>(R.id.sw_auto_clean).performClick()
        assertTrue(KvStore.getBoolean("autoCleanIsOpen"))
        assertNotNull(a.timer)
        // Switching on creates the timer, but nothing is due yet, so nothing starts within 300 ms.
        Thread.sleep(300)
        assertNull(shadowOf(a).nextStartedActivity)

        // A time one second in the past, in seconds, makes the clean due.
        EventBus.getDefault().post(CleanTimeEvent(System.currentTimeMillis() / 1000 - 1))
        assertEquals(WasteCleanActivity::class.java.name, waitForStart(a)!!.component!!.className)
        assertEquals(2.0, JunkScanResult.instance.totalSize, 0.001)
        assertTrue(apk.path in FileManager.getInstance(a).paths)

        EventBus.getDefault().post(CleanTimeEvent(System.currentTimeMillis() / 1000 - 1))
        assertNotNull(waitForStart(a))
        // A second run leaves the total at 2.0 instead of adding to it.
        assertEquals(2.0, JunkScanResult.instance.totalSize, 0.001)
    }

    @Test
    fun autoCleanOffOpensNothing() {
        val a = start()
        KvStore.putBoolean("autoCleanIsOpen", false)
        EventBus.getDefault().post(CleanTimeEvent(System.currentTimeMillis() / 1000 - 1))
        // With autoCleanIsOpen false, a due event starts nothing within 500 ms.
        Thread.sleep(500)
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
