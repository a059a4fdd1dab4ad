// Stand-in for the PersistentCookieJar library's in-memory cookie cache (the library is not served).
package com.franmontiel.persistentcookiejar.cache

import com.franmontiel.persistentcookiejar.key
import okhttp3.Cookie

class SetCookieCache : Iterable<Cookie> {

    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) {
        newCookies.forEach { cookies[it.key()] = it }
    }

    fun removeAll(old: Collection<Cookie>) {
        old.forEach { cookies.remove(it.key()) }
    }

    override fun iterator(): Iterator<Cookie> = cookies.values.iterator()
}
