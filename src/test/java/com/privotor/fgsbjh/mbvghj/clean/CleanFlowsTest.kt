/*
 * Runs the cleaning screens end to end on ScreenTest's helpers. start launches a screen with int
 * extras, and clock moves the Rx computation timers forward. next reads the activity a flow has
 * started, and a flow is checked by the from_statu extra it passes to the result screen. The tests
 * cover deleting junk, the storage scan and its entries, the WxCache clean started twice in a row,
 * the result titles with the virus list, and repeated antivirus scans.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.util.tools.Prefs
import app.feature.security.antivirus.engine.VirusScanner
import com.jf.clear.specialty.R
import com.sec.engine.SecScanResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CleanFlowsTest : ScreenTest() {

    /**
     * Each call consumes one start intent that Robolectric recorded for the application.
     */
    private fun next() = shadowOf(app).nextStartedActivity

    @Test
    fun junkCleanDeletesTheJunkThenShowsTheResult() {
        val junk = listOf(file("logs/a.log"), file("b.tmp"), file("x/.cache/c.bin"))
        val kept = file("keep.txt")
        val c = Robolectric.buildActivity(WasteCleanActivity::class.java).setup()
        val a = c.get()
        // Time passes for the screen's timers only when clock is advanced. The screen is paused
        // and resumed after 3 s, and the button text is checked after 9 s in all, so the scan must
        // finish across that pause.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        c.pause().resume()
        clock.advanceTimeBy(6, TimeUnit.SECONDS)
        idle()
        assertEquals("放心清理", a.text(R.id.tv_stop))
        a.click(R.id.tv_stop)
        dialogClick(R.id.tv_sure)
        // Only the .log, .tmp and .cache files count as junk; keep.txt must survive the clean.
        assertTrue(junk.none { it.exists() } && kept.exists())
        clock.advanceTimeBy(6, TimeUnit.SECONDS)
        idle()
        val result = next()
        // Six more seconds of clock time must start the result screen with status 2, which titles
        // it as the junk clean.
        assertEquals(2, result.getIntExtra("from_statu", 0))
        assertEquals("垃圾清理完成", start(CleanResultActivity::class.java, "from_statu" to 2).text(R.id.tv_common_title))
    }

    @Test
    fun scanShowsStorageThenEntriesOpenTheirScreens() {
        // Registers 100 blocks with 25 free and 25 available for the data directory; the expected
        // score of 75 matches the 75 used blocks out of 100.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 25, 25)
        val a = start(ScanActivity::class.java)
        assertEquals("75", a.text(R.id.tv_opt_score))
        assertEquals("扫描完成", a.text(R.id.tv_scan_state))
        a.click(R.id.ll_azb)
        assertEquals(WasteActivity::class.java.name, next().component!!.className)
        a.click(R.id.ll_sptp)
        assertEquals(1, next().getIntExtra("file_type", 0))
        a.click(R.id.ll_ypwj)
        assertEquals(MediaCleanActivity2::class.java.name, next().component!!.className)
    }

    @Test
    fun weChatCleanWithinFiveMinutesGoesStraightToTheResult() {
        val first = start(WxCacheActivity::class.java)
        // The wait on this screen is driven by 4 s of main-looper time rather than by clock, after
        // which a dialog is expected to be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        dialogClick(R.id.tv_sure)
        assertEquals(5, next().getIntExtra("from_statu", 0))
        assertTrue(first.isFinishing)
        // A second start right after the first must also start the result screen with status 5 and
        // finish at once.
        val again = start(WxCacheActivity::class.java)
        assertEquals(5, next().getIntExtra("from_statu", 0))
        assertTrue(again.isFinishing)
    }

    @Test
    fun resultTitlesAndVirusListCutAtFive() {
        assertEquals("手机加速完成", start(CleanResultActivity::class.java, "from_statu" to 3).text(R.id.tv_common_title))
        assertEquals("电池修复完成", start(CleanResultActivity::class.java, "from_statu" to 4).text(R.id.tv_common_title))
        // Seven saved results: the count shows all 7, while the list shows 5 until tv_more is
        // pressed, which then hides itself.
        VirusScanner.saveResults((1..7).map { SecScanResult("p$it", "应用$it", "风险", 2) })
        val a = start(CleanResultActivity::class.java, "from_statu" to 5)
        assertEquals("微信专清完成", a.text(R.id.tv_common_title))
        assertEquals("7个", a.text(R.id.tv_virus_size))
        val list = a.findViewById<RecyclerView>(R.id.recycler_virus)
        assertEquals(5, list.adapter!!.itemCount)
        a.click(R.id.tv_more)
        assertEquals(7, list.adapter!!.itemCount)
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_more).visibility)
    }

    /**
     * Registers a package with Robolectric's PackageManager. The ApplicationInfo gets the name
     * too, because the scan reads packageName from each getInstalledApplications entry.
     */
    private fun install(name: String) = shadowOf(app.packageManager).installPackage(
        PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })

    @Test
    fun antivirusKeepsFlaggedAppsOncePerDay() {
        install("com.example.fakebank")
        install("org.plain.app")
        // A stored scan time of 0 lets the first scan run. The second scan, with no reset, must
        // still leave one result even though adpush is now installed.
        Prefs.put("scanInsAppTime", 0L)
        VirusScanner.scanInstalledApps()
        val saved = VirusScanner.loadResults()
        // Only flagged packages are kept, so org.plain.app, which has danger level 0, is dropped.
        assertEquals(listOf("com.example.fakebank"), saved.map { it.packageName })
        assertNotNull(saved[0].icon)

        install("com.example.adpush")
        VirusScanner.scanInstalledApps()
        assertEquals(1, VirusScanner.loadResults().size)

        // An entry for the app's own package is expected to be dropped when the results are
        // loaded, which leaves only p.
        VirusScanner.saveResults(listOf(SecScanResult(app.packageName, "本应用", "", 3), SecScanResult("p", "其他", "", 1)))
        assertEquals(listOf("p"), VirusScanner.loadResults().map { it.packageName })
    }
}
