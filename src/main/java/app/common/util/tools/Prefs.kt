/*
 * Stores key-value pairs in private SharedPreferences reached through HUIJSBUIP.context. The
 * top-level calls use the file "prefs", and Named works on a file the caller names. Writes go
 * through apply, so they may not be on disk yet when the call returns.
 */
package app.common.util.tools

import android.content.Context
import android.content.SharedPreferences
import com.ygjs.rytu.mvkjf.HUIJSBUIP

object Prefs {

    private fun sp(name: String = "prefs"): SharedPreferences =
        HUIJSBUIP.context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Values that are not Long, Int or Boolean are saved as their toString text, e.g. a Double 1.5
     * is saved as "1.5".
     */
    fun put(key: String, value: Any) {
        val editor = sp().edit()
        when (value) {
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getString(key: String): String = sp().getString(key, "") ?: ""

    fun getLong(key: String): Long = sp().getLong(key, 0L)

    fun named(name: String) = Named(name)

    class Named(private val name: String) {
        fun getBoolean(key: String, def: Boolean): Boolean = sp(name).getBoolean(key, def)
        fun putBoolean(key: String, value: Boolean) = sp(name).edit().putBoolean(key, value).apply()
    }
}
