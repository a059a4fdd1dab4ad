/*
 * Collects Android helpers for permissions, storage size, phone checks, a stored notebook id, view
 * extensions and a cached ak. checkPermission runs the callback at once when all permissions are
 * held. Otherwise, confirming a StoragePermissionDialog starts a PermissionRequester request,
 * whose result either runs the callback or shows PermissionDialog. Every runIf wrapper ends in
 * runIfActive. KvStore holds the shared notebook id and ak.
 */
package app.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.core.data.kv.KvStore
import app.permission.storage.dialog.ConfirmDialog
import app.permission.storage.dialog.PermissionDialog
import app.permission.storage.dialog.StoragePermissionDialog
import app.runtime.request.PermissionRequester
import app.runtime.request.Permission
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.ygjs.rytu.mvkjf.HUIJSBUIP
import java.util.regex.Matcher
import java.util.regex.Pattern

val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * 确认权限弹窗
 */
fun Activity.showConfirmDialog(type: Int, callback: (() -> Unit)?) {
    // The callback is reached only from onConfirm, through runIfReady.
    val dialog = ConfirmDialog(this, type)
    dialog.setOnConfirmListener(object : ConfirmDialog.Base() {
        override fun onConfirm() {
            // The label points at the activity, since plain this is the listener object.
            this@showConfirmDialog.runIfReady { callback?.invoke() }
        }
    })
    dialog.show()
}

/**
 * 检查权限
 */

fun FragmentActivity.checkPermission(
    context: Activity,
    permissions: Array<String>,
    callback: (() -> Unit)?
) {
    // Each entry must be granted; an empty array passes and runs the callback without a dialog.
    if (hasPermissions(*permissions)) {
        return runIfActive(callback)
    }
    // 二次确认用户是否允许权限
    val dialog = StoragePermissionDialog(this, 0)
    dialog.setOnConfirmListener(object : StoragePermissionDialog.OnConfirmListener() {
        @SuppressLint("CheckResult")
        override fun onConfirm() {
            // Each Permission emitted by the request is handed to checkPermissionResult for this
            // activity.
            PermissionRequester(this@checkPermission)
                .request(*permissions)
                .subscribe {
                    checkPermissionResult(this@checkPermission, it, callback)
                }
        }
    })
    dialog.show()
}

private fun Activity.runIfAlive(callback: (() -> Unit)?) {
    runIfActive(callback)
}


private fun checkPermissionResult(
    activity: FragmentActivity,
    permission: Permission,
    callback: (() -> Unit)?
) {
    when {
        // A grant runs the callback; any denial shows PermissionDialog, and the callback is never
        // invoked.
        permission.granted -> {
            activity.runIfVisible(callback)
        }
        else -> {
            val dialog = PermissionDialog(activity, 0)
            dialog.show()
        }
    }
}

private inline fun Activity.runIfVisible(noinline callback: (() -> Unit)?) {
    runIfActive(callback)
}

/**
 * 权限检查
 */
fun hasPermissions(vararg permissions: String): Boolean {
    // Stops at the first missing permission; with no arguments the result is true.
    for (permission in permissions) {
        if (!isPermissionGranted(permission)) {
            return false
        }
    }
    return true
}

/**
 * Unlike hasPermissions, either storage permission on its own counts as granted.
 */
fun hasStoragePermission(context: Context): Boolean =
    (PackageManager.PERMISSION_GRANTED == context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            || PackageManager.PERMISSION_GRANTED == context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))

/**
 * Below API 23 this returns true without a check; otherwise it checks against the HUIJSBUIP
 * context rather than a caller's.
 */
fun isPermissionGranted(permission: String) =
    Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(
        HUIJSBUIP.context,
        permission
    ) == PackageManager.PERMISSION_GRANTED

fun Context.colorOf(@ColorRes id: Int) = ContextCompat.getColor(this, id)

fun View.colorOf(@ColorRes id: Int): Int = context.colorOf(id)

/**
 * 存储目录可用大小
 */
fun availableStorage(): Long {
    // Measures the data partition as available blocks times block size, e.g. 1000 blocks of 4096
    // bytes gives 4096000. Converting to Long first keeps the product from overflowing Int.
    val statistics = StatFs(Environment.getDataDirectory().path)
    val size = statistics.blockSize.toLong()
    return statistics.availableBlocks * size
}

fun totalDiskSize(): Long {
    // Uses the same partition and arithmetic as availableStorage, but counts all blocks.
    val statistics = StatFs(Environment.getDataDirectory().path)
    val size = statistics.blockSize.toLong()
    return statistics.blockCount * size
}

fun Activity.runIfReady(callback: (() -> Unit)?) {
    runIfActive(callback)
}

/**
 * It only skips a null callback and checks no activity state.
 */
private inline fun Activity.runIfActive(noinline callback: (() -> Unit)?) {
    callback?.invoke()
}

/**
 * 是否是手机号码
 */
fun isPhoneNumber(phone: String?): Boolean {
    var flag = false
    try {
        // Requires exactly 11 digits: a 1, then 3 to 9, then nine more, so 13812345678 matches and
        // 12812345678 does not. A null phone throws in matcher, and the catch turns that into
        // false.
        val regex = "^1[3-9]\\d{9}\$"
        val p: Pattern = Pattern.compile(regex)
        val m: Matcher = p.matcher(phone)
        flag = m.matches()
    } catch (e: Exception) {
        flag = false
    }
    return flag
}


/**
 * 获取笔记本id
 */
fun notebookId(): Int = KvStore.getInt("notebook_id")
/**
 * Writes the notebook_id key that notebookId reads.
 */
fun setNotebookId(notebookId: Int) {
    KvStore.putInt("notebook_id", notebookId)
}

/**
 * 点击方法
 */
fun <T : View> T.setClick(block: T.() -> Unit) {
    // The cast gives the clicked view back its type T, so block runs with it as the receiver.
    setOnClickListener { block(it as T) }
}

/**
 * Uses the system display metrics, not an activity's, and truncates toward zero, e.g. 10 at
 * density 2.75 gives 27.
 */
val Number.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()


fun TypedValue.resolveResourceId(@AttrRes attrRes: Int, theme: Resources.Theme): Int {
    // Passing true follows references to the final value; this TypedValue is overwritten, and its
    // resourceId is returned.
    theme.resolveAttribute(attrRes, this, true)
    return resourceId
}


fun Activity.setupViewGroup(
    viewGroup: ViewGroup,
    depth: Int = 0
) {
}

/**
 * 读取缓存的 ak，没有时向 KeyInfro 请求并缓存
 */
fun <T : Any> T.fetchAk(ak: ((String) -> Unit)?) {
    // A missing or empty cache triggers KeyInfro.getAcccount; a cached value is passed to ak
    // immediately.
    if (KvStore.getString("jisu_ak").isNullOrEmpty()) {
        KeyInfro.getAcccount("YOUR_APP_ID", false, "YOUR_APP_KEY", object : AccountCallBack {
            override fun jishuInfro(key: String?) {
                // An empty key is neither stored nor passed on, so ak is never called.
                if (key.isNullOrEmpty()) {
                    return
                }
                // Caching the key first sends later calls down the else branch.
                KvStore.putString("jisu_ak", key)
                ak?.invoke(key)
            }
        })
    } else {
        ak?.invoke(KvStore.getString("jisu_ak"))
    }
}
