/*
 * Builds one process-wide cookie jar that caches cookies in memory and persists them to
 * SharedPreferences through the context from HUIJSBUIP.
 */
package app.util

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.ygjs.rytu.mvkjf.HUIJSBUIP

object CookieConfig {

    private val persistor = SharedPrefsCookiePersistor(HUIJSBUIP.context)
    val cookieJar = PersistentCookieJar(SetCookieCache(), persistor)

}
