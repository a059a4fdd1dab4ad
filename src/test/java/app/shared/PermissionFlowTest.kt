/*
 * Drives checkPermission for storagePermissions on a bare FragmentActivity and counts callback
 * runs in ran. When the permissions are already held, the callback runs at once and no dialog
 * appears. Otherwise StoragePermissionDialog comes first, and confirming it issues the system
 * request. An all-granted answer runs the callback, any denial shows PermissionDialog, and
 * cancelling the explanation requests nothing.
 */
package app.shared

import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.permission.storage.dialog.PermissionDialog
import app.permission.storage.dialog.StoragePermissionDialog
import app.util.checkPermission
import app.util.storagePermissions
import com.jf.clear.specialty.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {

    private lateinit var activity: FragmentActivity
    private var ran = 0

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun ask() = activity.checkPermission(activity, storagePermissions) { ran++ }

    // Confirms the explanation dialog, then answers the system request it starts.
    private fun confirmAndAnswer(vararg results: Int) {
        ask()
        val explain = ShadowDialog.getLatestDialog()
        assertTrue(explain is StoragePermissionDialog)
        // No system request exists until the explanation is confirmed.
        assertNull(shadowOf(activity).lastRequestedPermission)
        explain.findViewById<View>(R.id.tv_sure).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(storagePermissions, request.requestedPermissions)
        // Robolectric only records the request, so the answer is delivered by hand; results pair
        // with requestedPermissions by index, and idle runs whatever the activity posts in reply.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun grantedRunsAtOnce() {
        shadowOf(activity.application).grantPermissions(*storagePermissions)
        ask()
        assertEquals(1, ran)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun confirmedAndGrantedRunsCallback() {
        confirmAndAnswer(PERMISSION_GRANTED, PERMISSION_GRANTED)
        assertEquals(1, ran)
        // The explanation dialog may still be the latest one, so this checks the type rather than
        // null.
        assertFalse(ShadowDialog.getLatestDialog() is PermissionDialog)
    }

    @Test
    fun partlyDeniedShowsPermissionDialog() {
        // One denied entry is enough to withhold the callback.
        confirmAndAnswer(PERMISSION_GRANTED, PERMISSION_DENIED)
        assertEquals(0, ran)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is PermissionDialog && dialog.isShowing)
    }

    @Test
    fun cancelledExplanationAsksNothing() {
        ask()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(0, ran)
    }
}
