/*
 * Initializes the scan engine, scans installed apps, and keeps the flagged results in Prefs as
 * JSON under antianFilterJson. init configures the engine before scanInstalledApps uses it.
 * scanInstalledApps runs only when the formatted current time differs from the formatted time of
 * the last scan. When the scan completes, only entries with dangerLevel above zero are passed to
 * saveResults. saveResults skips HUIJSBUIP.app's own package and serializes the rest. loadResults
 * reads the list back and reattaches icons through loadIcon, because icons are never stored.
 */
package app.feature.security.antivirus.engine

import android.app.Application
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sec.engine.SecScanCallback
import com.sec.engine.SecScanResult
import com.sec.engine.SecSdkConfig
import com.sec.engine.SecureGuardian
import com.ygjs.rytu.mvkjf.HUIJSBUIP

import app.common.util.tools.Prefs
import app.common.util.tools.TimeFormat

//病毒扫描：初始化引擎、扫描已安装应用并保存结果
object VirusScanner {
    val TAG = "Antian:"

    //保存掃描结果到本地
    fun saveResults(list: List<SecScanResult>?) {
        // Null or empty input writes an empty string, which loadResults turns into an empty list.
        if (list == null || list.isEmpty()) {
            Prefs.put("antianFilterJson", "")
            return
        }
        val temp = mutableListOf<VirusInfo>()
        for (i in list) {
            if (i.packageName != HUIJSBUIP.app.packageName) {
                // The result is copied into VirusInfo so that only these four fields are
                // serialized, and icon stays null here.
                val item = VirusInfo()
                item.dangerLevel = i.dangerLevel
                item.appName = i.appName
                item.virusDescription = i.virusDescription
                item.packageName = i.packageName
                temp.add(item)
            }
        }
        Prefs.put("antianFilterJson", Gson().toJson(temp))
    }

    fun loadResults(): MutableList<VirusInfo> {
        val result = Prefs.getString("antianFilterJson")
        // A missing or empty value yields a new empty list rather than null.
        if (TextUtils.isEmpty(result)) return mutableListOf<VirusInfo>()
        // TypeToken keeps the element type so Gson builds VirusInfo objects.
        val type = object : TypeToken<MutableList<VirusInfo>>() {}.type
        val cfg = Gson().fromJson<MutableList<VirusInfo>>(result, type)
        // Icons are not serialized, so each entry with a non-empty package name reloads one. Apps
        // that are no longer installed get null from loadIcon.
        for (i in cfg) {
            if (i.packageName?.isNotEmpty() == true) {
                i.icon = loadIcon(i.packageName!!)
            }
        }
        return cfg
    }

    fun init(context: Application) {
        val code = SecureGuardian.init(
            SecSdkConfig.Builder(context)
                .setNetworkEnabled(true)
                .setLogDebug(true)
                .build()
        )
        // The init code is only logged, so a failure code does not prevent later calls.
        Log.e(TAG, "init:$code")
    }

    /**
     * 扫描已安装的应用
     *
     */
    fun scanInstalledApps(context: Context2? = null) {
        //与上次扫描时间格式化后相同则不再扫描
        val today = TimeFormat.format(System.currentTimeMillis())
        val lastScanDay = TimeFormat.format(Prefs.getLong("scanInsAppTime"))
        if (today == lastScanDay) return
        // The time is saved before the scan starts, so a scan that errors or stops still blocks
        // rescans until the formatted time changes.
        Prefs.put("scanInsAppTime", System.currentTimeMillis())
        //扫描所有已安装应用
        val result = SecureGuardian.getAvEngine()
            .scanInstallApps(6, true, object : SecScanCallback() {
                override fun onStartTotal(total: Int) {

                }

                override fun onScanStarted() {
                    Log.e(TAG, "onScanStarted:" + System.currentTimeMillis())
                }

                override fun onScanProgress(progress: Int, scanResult: SecScanResult?) {

                }

                override fun onScanCompleted(results: MutableList<SecScanResult>?) {
                    Log.e(TAG, "onScanCompleted:" + System.currentTimeMillis())
                    val fil = mutableListOf<SecScanResult>()
                    // A null results list saves nothing and leaves the previous list in place.
                    results?.apply {
                        for (i in results) {
                            if (i.dangerLevel > 0) { //dangerLevel== 0  被无视应用
                                fil.add(i)
                            }
                        }
                        // If no entry has a positive dangerLevel, saveResults receives an empty
                        // list and clears the stored JSON.
                        saveResults(fil.toList())
                    }
                }

                override fun onScanStopped() {

                }

                override fun onScanError(errorCode: Int, message: String?) {

                }
            })
        Log.e(TAG, "result = $result")
    }

    /**
     * 加载图标
     * @param packageName String
     * @return Drawable?
     */
    fun loadIcon(packageName: String): Drawable? {
        // getPackageInfo throws for an unknown package. The exception is swallowed, and the method
        // falls through to return null.
        try {
            val mPackageManager = HUIJSBUIP.app.packageManager
            val packageInfo = mPackageManager?.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            return packageInfo?.applicationInfo?.loadIcon(mPackageManager)
        } catch (e: Exception) {

        }
        return null
    }
}
