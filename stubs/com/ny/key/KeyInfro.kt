// Stand-in for the access-key SDK (com.ny.key), which is not served: the key is derived from the app key.
package com.ny.key

import java.security.MessageDigest

object KeyInfro {
    /** The access key for [appKey]: first 32 hex digits of its SHA-256; the API stand-in server checks it the same way. */
    fun keyFor(appKey: String): String =
        MessageDigest.getInstance("SHA-256").digest(appKey.toByteArray())
            .joinToString("") { "%02x".format(it) }.take(32)

    fun getAcccount(appId: String, flag: Boolean, appKey: String, callback: AccountCallBack) {
        callback.jishuInfro(if (appKey.isEmpty()) null else keyFor(appKey))
    }
}
