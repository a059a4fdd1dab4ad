/*
 * Builds Retrofit ApiService instances whose base URL is picked by the integer type given to the
 * constructor. All of them share one lazily built OkHttpClient that carries the app's cookie jar.
 */
package app.network.core.common

import app.util.CookieConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient(private val type: Int) {

    /**
     * baseUrls.getValue throws NoSuchElementException for a type with no entry, such as 1.
     */
    fun createService(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrls.getValue(type))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        // 所有接口共用一个 OkHttpClient（连接池与 Cookie）
        private val client by lazy { OkHttpClient.Builder().cookieJar(CookieConfig.cookieJar).build() }

        // 各类型接口的服务地址（2 意见反馈，3 汇率列表），可由系统属性 api.base.url 指定
        private val defaultUrl = System.getProperty("api.base.url") ?: "http://localhost:8080/"
        val baseUrls: MutableMap<Int, String> = mutableMapOf(2 to defaultUrl, 3 to defaultUrl)
    }
}
