// Stand-in for Tencent's MMKV, whose native library won't load on the JVM: the same calls over SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import com.ygjs.rytu.mvkjf.HUIJSBUIP

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    companion object {
        @JvmStatic
        fun defaultMMKV(): MMKV = MMKV(HUIJSBUIP.context.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE))
    }
}
