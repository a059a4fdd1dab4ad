/*
 * Small helpers: a null-or-empty check, plus the app's version name and ANDROID_ID, each of which
 * falls back to "" when null.
 */
package core.common.util.tools

import android.annotation.SuppressLint
import android.provider.Settings
import com.ygjs.rytu.mvkjf.HUIJSBUIP

object StringUtils {
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()
}

fun getAppVersion(): String {
    // Needs HUIJSBUIP.onCreate to have set context first.
    val ctx = HUIJSBUIP.context
    return ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
}

@SuppressLint("HardwareIds")
fun getDeviceId(): String =
    Settings.Secure.getString(HUIJSBUIP.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
