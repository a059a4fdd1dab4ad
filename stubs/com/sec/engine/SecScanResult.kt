// Stand-in for the antivirus SDK's scan result (com.sec.engine), which is not served.
package com.sec.engine

class SecScanResult(
    val packageName: String,
    val appName: String,
    val virusDescription: String,
    val dangerLevel: Int
)
