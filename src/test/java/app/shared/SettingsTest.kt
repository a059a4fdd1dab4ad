/*
 * Checks the stored settings on fresh storage: agreementStatus starts false, nightMode starts as
 * MODE_NIGHT_NO and theme as AppTheme. Values written straight into the default MMKV under
 * "key_night_mode" and "theme" show up in nightMode and theme on the next read. agreementStatus
 * reads back whatever its setter last stored, false included.
 */
package app.shared

import androidx.appcompat.app.AppCompatDelegate
import app.settings.core.common.AgreementConfig
import app.util.nightMode
import app.util.theme
import com.jf.clear.specialty.R
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun readsBackWhatWasStoredElseDefaults() {
        assertFalse(AgreementConfig.agreementStatus)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, nightMode)
        assertEquals(R.style.AppTheme, theme)

        AgreementConfig.agreementStatus = true
        MMKV.defaultMMKV().encode("key_night_mode", AppCompatDelegate.MODE_NIGHT_YES)
        MMKV.defaultMMKV().encode("theme", R.style.BaseDialog)

        assertTrue(AgreementConfig.agreementStatus)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, nightMode)
        assertEquals(R.style.BaseDialog, theme)

        AgreementConfig.agreementStatus = false
        assertFalse(AgreementConfig.agreementStatus)
    }
}
