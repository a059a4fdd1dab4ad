/*
 * Shared base for the screen tests. Its @Before hook swaps the Rx io and computation schedulers
 * and registers MediaStoreProvider, and @After resets RxJavaPlugins so no handler carries into the
 * next test. JUnit runs this @Before before a subclass's test body, so a test may replace a
 * handler itself, as one in FileListsTest does. start, click and dialogClick each drain the main
 * looper afterwards, so the next assertion sees the UI work they posted.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.stub.media.MediaStoreProvider
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

// Io work runs at once, timers follow `clock`; files are made under Robolectric's external storage.
abstract class ScreenTest {
    val clock = TestScheduler()
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpRx() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * Writes size zero bytes. The modification time is set only when modified is above 0, so the
     * default keeps the time of writing.
     */
    fun file(path: String, size: Int = 10, modified: Long = 0): File =
        File(Environment.getExternalStorageDirectory(), path).apply {
            parentFile!!.mkdirs()
            writeBytes(ByteArray(size))
            if (modified > 0) setLastModified(modified)
        }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Int>): T {
        val intent = Intent(app, cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // setup takes the activity through create, start and resume; idle then runs whatever those
        // steps posted to the main looper.
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    // Presses the latest dialog's view `id`.
    fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick().also { idle() }

    fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()
}
