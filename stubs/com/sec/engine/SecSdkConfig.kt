// Stand-in for the antivirus SDK's config (com.sec.engine), which is not served: keeps the context for the scan.
package com.sec.engine

import android.content.Context

class SecSdkConfig private constructor(val context: Context) {
    class Builder(private val context: Context) {
        fun setNetworkEnabled(enabled: Boolean) = this
        fun setLogDebug(debug: Boolean) = this
        fun build() = SecSdkConfig(context.applicationContext)
    }
}
