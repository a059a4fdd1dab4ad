/*
 * Boots the app inside a Robolectric test and prints what its screen shows. All device state is
 * prepared before any activity is built: a local ApiServer behind two ApiClient base URLs, a
 * MediaStore provider, storage permissions, a sticky battery broadcast, sample files,
 * data-partition stats and four extra packages scanned by VirusScanner. The chosen activity then
 * runs for a while. Its visible texts, latest toast and next started activity are reported, plus a
 * PNG when native graphics are on. main runs the test through JUnitCore so it can start as a plain
 * program.
 */
package start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.BatteryManager
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.common.util.tools.Prefs
import app.feature.security.antivirus.engine.VirusScanner
import app.network.core.common.ApiClient
import com.stub.media.MediaStoreProvider
import com.stub.server.ApiServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app under Robolectric as the host would, with the stand-ins of stubs/ up, and prints what the screen shows.
 * -Dstart.activity=<class> (default: the launcher), -Dstart.extras=key=value,... (numbers are passed as Int).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val server = ApiServer()
        val port = server.start()
        // Base URL slots 2 and 3 both point at the same local server; the port comes from
        // server.start(), so this must follow it.
        ApiClient.baseUrls[2] = "http://127.0.0.1:$port/"
        ApiClient.baseUrls[3] = "http://127.0.0.1:$port/"
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        // A sticky broadcast is kept, so a receiver registered later for ACTION_BATTERY_CHANGED
        // still gets it: level 76 of scale 100, temperature 365 in tenths of a degree (36.5 °C),
        // voltage 4012 mV.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
            .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 365).putExtra(BatteryManager.EXTRA_VOLTAGE, 4012))
        sampleFiles()
        // 数据分区 64GB，已用 75%
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_000_000, 4_000_000, 4_000_000)
        // 设备上另装的几个应用（前三个在杀毒替身的风险名单上），再扫描一次
        listOf("com.example.fakebank", "com.example.smsspy", "com.example.adpush", "com.example.notes").forEach {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = it
                applicationInfo = ApplicationInfo().apply { packageName = it }
            })
        }
        Prefs.put("scanInsAppTime", 0L)
        VirusScanner.scanInstalledApps()

        val name = System.getProperty("start.activity").orEmpty()
        val intent = if (name.isEmpty()) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent(app, Class.forName(name))
        // Entries without '=' are dropped, and limit = 2 keeps any later '=' in the value; e.g.
        // "type=1,section=photo,a=b=c" puts Int 1 under type and the Strings "photo" and "b=c",
        // while "1.5" stays a String.
        System.getProperty("start.extras").orEmpty().split(',').filter { '=' in it }.forEach {
            val (key, value) = it.split('=', limit = 2)
            value.toIntOrNull()?.let { n -> intent.putExtra(key, n) } ?: intent.putExtra(key, value)
        }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()
        // About 10 s of real sleep lets work on other threads finish, while each round also
        // advances the main looper 250 ms, 25 s of looper time in all.
        repeat(100) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
        println("== ${activity.javaClass.name}")
        printTexts(activity.window.decorView)
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        shadowOf(activity).nextStartedActivity?.let { println("started: ${it.component?.className}") }
        // Only native graphics draw real pixels; width and height are raised to at least 1 because
        // createBitmap rejects zero sizes, and start.out must then name the output file.
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val out = File(System.getProperty("start.out"))
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: $out")
        } else {
            println("no screenshot: native graphics are off on this machine")
        }
        server.stop()
    }

    /**
     * isShown is false when the view or any ancestor is hidden, so returning early skips the whole
     * subtree; texts print depth-first in child order.
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    // 外部存储上的几个示例文件，让各清理页有内容可列
    private fun sampleFiles() {
        val root = Environment.getExternalStorageDirectory()
        // Each entry is a path under external storage and a size in bytes of zero-filled content,
        // 1,972,000 bytes in all; parent folders are made first and existing files are
        // overwritten.
        mapOf(
            "Download/game.apk" to 300_000, "DCIM/Camera/photo1.jpg" to 120_000, "DCIM/Camera/photo2.png" to 80_000,
            "Movies/clip.mp4" to 900_000, "Music/song.mp3" to 400_000, "Documents/report.doc" to 20_000,
            "Documents/notes.txt" to 2_000, "Documents/data.zip" to 50_000, "Android/cache/app.log" to 60_000,
            "Android/cache/temp.tmp" to 40_000
        ).forEach { (path, size) ->
            File(root, path).apply { parentFile?.mkdirs(); writeBytes(ByteArray(size)) }
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
