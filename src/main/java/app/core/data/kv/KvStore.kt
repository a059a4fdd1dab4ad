/*
 * Typed get and put helpers over the private SharedPreferences file "kv_store", opened again
 * through HUIJSBUIP.context each time sp is read. Each getter returns the caller's default when
 * the key is missing. Each put writes with apply, so it returns before the value is known to be on
 * disk.
 */
package app.core.data.kv

import android.content.Context
import android.content.SharedPreferences
import com.ygjs.rytu.mvkjf.HUIJSBUIP

object KvStore {

    private val sp: SharedPreferences
        get() = HUIJSBUIP.context.getSharedPreferences("kv_store", Context.MODE_PRIVATE)

    fun getInt(key: String, def: Int = 0): Int = sp.getInt(key, def)
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    fun getString(key: String, def: String = ""): String = sp.getString(key, def) ?: def
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
    fun getBoolean(key: String, def: Boolean = false): Boolean = sp.getBoolean(key, def)
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    fun getLong(key: String, def: Long = 0L): Long = sp.getLong(key, def)
    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
}
