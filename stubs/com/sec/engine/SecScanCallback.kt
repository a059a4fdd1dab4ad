// Stand-in for the antivirus SDK's scan callback (com.sec.engine), which is not served.
package com.sec.engine

abstract class SecScanCallback {
    abstract fun onStartTotal(total: Int)
    abstract fun onScanStarted()
    abstract fun onScanProgress(progress: Int, scanResult: SecScanResult?)
    abstract fun onScanCompleted(results: MutableList<SecScanResult>?)
    abstract fun onScanStopped()
    abstract fun onScanError(errorCode: Int, message: String?)
}
