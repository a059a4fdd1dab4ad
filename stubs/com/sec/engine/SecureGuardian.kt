// Stand-in for the antivirus SDK (com.sec.engine), which is not served: scans the installed packages
// through PackageManager and flags those named in its small local list.
package com.sec.engine

object SecureGuardian {
    // 本地风险名单：包名 → 危险等级、描述
    private val flagged = mapOf(
        "com.example.fakebank" to (3 to "仿冒银行应用，可能窃取账号密码"),
        "com.example.smsspy" to (3 to "私自读取并上传短信"),
        "com.example.adpush" to (1 to "频繁推送广告")
    )
    private var config: SecSdkConfig? = null

    fun init(config: SecSdkConfig): Int {
        this.config = config
        return 0
    }

    fun getAvEngine() = this

    // 在调用线程上扫描，返回扫描的应用数；未初始化时回调错误并返回 -1
    fun scanInstallApps(flags: Int, cloud: Boolean, callback: SecScanCallback): Int {
        val pm = config?.context?.packageManager
        if (pm == null) {
            callback.onScanError(-1, "not initialized")
            return -1
        }
        val apps = pm.getInstalledApplications(0)
        callback.onStartTotal(apps.size)
        callback.onScanStarted()
        val results = mutableListOf<SecScanResult>()
        apps.forEachIndexed { i, app ->
            val (level, desc) = flagged[app.packageName] ?: (0 to "")
            val name = if (level > 0) pm.getApplicationLabel(app).toString() else app.packageName
            val result = SecScanResult(app.packageName, name, desc, level)
            results.add(result)
            callback.onScanProgress((i + 1) * 100 / apps.size, result)
        }
        callback.onScanCompleted(results)
        return results.size
    }
}
