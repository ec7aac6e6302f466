/*
 * Sends JSON-RPC 2.0 requests over HTTP with OkHttp and blocks the calling thread. call and notify
 * build an RpcRequest. post serializes it with Gson and returns the raw reply body, which call
 * then decodes into an RpcResponse. Every later post sends the header map that setAuthToken and
 * clearAuth change.
 */
package it.cyvevan.rpc.client

import com.google.gson.Gson
import com.google.gson.JsonElement
import it.cyvevan.rpc.core.RpcException
import it.cyvevan.rpc.core.RpcRequest
import it.cyvevan.rpc.core.RpcResponse
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Blocking JSON-RPC 2.0 client over HTTP
 */
class RpcClient(val url: String, config: RpcClientConfig) : AutoCloseable {
    val isSafeMode = config.safeMode
    private val http = OkHttpClient()
    private val headers = HashMap<String, String>()

    /**
     * The default id is the current time in milliseconds, so two calls made in the same
     * millisecond send the same id.
     */
    fun call(method: String, params: JsonElement?, id: Any = System.currentTimeMillis()): JsonElement {
        val response = Gson().fromJson(post(RpcRequest(method, params, id)), RpcResponse::class.java)
        if (response.isError) {
            throw RpcException(response.error)
        }
        // A reply that carries neither an error nor a result throws code -32603.
        return response.result ?: throw RpcException(-32603, "Empty result")
    }

    fun notify(method: String, params: JsonElement?) { post(RpcRequest.notification(method, params)) }

    fun setAuthToken(token: String) = headers.set("Authorization", "Bearer $token")

    fun clearAuth() { headers.remove("Authorization") }

    private fun post(request: RpcRequest): String {
        val body = RequestBody.create(MediaType.get("application/json"), Gson().toJson(request))
        val call = http.newCall(Request.Builder().url(url).headers(Headers.of(headers)).post(body).build())
        return call.execute().use { it.body()!!.string() }
    }

    override fun close() = http.connectionPool().evictAll()
}

class RpcClientConfig(val safeMode: Boolean = false)
