// Stand-in for the app's API servers (feedback and rate list), which are not served: a small local HTTP server.
package com.stub.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ny.key.KeyInfro
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class ApiServer(
    private val appKey: String = "YOUR_APP_KEY",
    private val dataFile: File = File("stubs/com/stub/server/rates.json")
) {
    private val gson = GsonBuilder().serializeNulls().create()
    private var server: HttpServer? = null

    // 收到的意见反馈
    val feedbacks = CopyOnWriteArrayList<JsonObject>()

    fun start(): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/feedback") { answer(it, feedback(it)) }
        s.createContext("/rate/list") { answer(it, rateList(it)) }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun feedback(ex: HttpExchange): Map<String, Any?> {
        if (ex.requestMethod != "POST") return mapOf("code" to 405, "message" to "请求方式错误")
        val req = runCatching {
            gson.fromJson(ex.requestBody.reader().readText(), JsonObject::class.java)
        }.getOrNull() ?: return mapOf("code" to 400, "message" to "请求格式错误")
        fun text(name: String) = req.get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty().trim()
        return when {
            text("content").isEmpty() -> mapOf("code" to 400, "message" to "反馈内容不能为空")
            text("contactInformation").isEmpty() -> mapOf("code" to 400, "message" to "联系方式不能为空")
            else -> {
                feedbacks.add(req)
                mapOf("code" to 200, "message" to "ok", "data" to "感谢您的反馈")
            }
        }
    }

    private fun rateList(ex: HttpExchange): Map<String, Any?> {
        val q = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        if (q["appkey"] != KeyInfro.keyFor(appKey)) return mapOf("msg" to "appkey错误", "result" to null)
        val num = q["pagenum"]?.toIntOrNull()
        val size = q["pagesize"]?.toIntOrNull()
        if (num == null || num < 1 || size == null || size < 1) return mapOf("msg" to "分页参数错误", "result" to null)
        val all = gson.fromJson(dataFile.readText(), JsonArray::class.java).toList()
        val page = all.drop((num - 1) * size).take(size)
        return mapOf("msg" to "ok", "result" to mapOf("list" to page))
    }

    private fun answer(ex: HttpExchange, body: Map<String, Any?>) {
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
