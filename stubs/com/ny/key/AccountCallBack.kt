// Stand-in for the access-key SDK's callback (com.ny.key), which is not served.
package com.ny.key

interface AccountCallBack {
    fun jishuInfro(key: String?)
}
