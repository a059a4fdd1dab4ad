/*
 * Shares one lazily built Gson and reads display settings from the default MMKV store.
 */
package app.util

import androidx.appcompat.app.AppCompatDelegate
import com.google.gson.Gson
import com.jf.clear.specialty.R
import com.tencent.mmkv.MMKV

val gson by lazy { Gson() }

/**
 * Read again on every access, falling back to MODE_NIGHT_NO.
 */
val nightMode: Int get() = MMKV.defaultMMKV().getInt("key_night_mode", AppCompatDelegate.MODE_NIGHT_NO)


// 默认主题资源 id
val theme: Int get() = MMKV.defaultMMKV().getInt("theme", R.style.AppTheme)
