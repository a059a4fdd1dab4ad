/*
 * Builds explicit intents from key/value pairs and starts activities, with or without a result. It
 * also checks all-files access on Android 11 and later before running a storage action. The type
 * of each extra follows the value's runtime class.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import java.io.Serializable

object ActivityLauncher {

    fun startActivity(ctx: Context, cls: Class<*>, pairs: Array<Pair<String, Any?>>) {
        val intent = intentOf(ctx, cls, pairs)
        // A context that is not an Activity has no task to join, so starting from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    fun launch(activity: Activity, cls: Class<*>, requestCode: Int, vararg pairs: Pair<String, Any?>) {
        activity.startActivityForResult(intentOf(activity, cls, pairs), requestCode)
    }

    private fun intentOf(ctx: Context, cls: Class<*>, pairs: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, cls)
        for ((key, value) in pairs) {
            // Null values and types not listed here, such as Float, are not added to the intent.
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
            }
        }
        return intent
    }
}

/**
 * Android 11 起需要所有文件访问权限：已授予时直接执行，否则打开系统设置页申请
 */
fun ensureStorageAccess(activity: Activity, callback: () -> Unit) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
        callback()
    } else {
        // This only opens the settings page and never runs callback, so the caller must check
        // again after the user comes back.
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName))
        )
    }
}
