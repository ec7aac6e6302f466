package it.cyvevan.rpc.android

import com.google.gson.JsonElement

import it.cyvevan.rpc.client.RpcClient
import it.cyvevan.rpc.client.RpcClientConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Android RPC client with coroutines support; blocking calls run on Dispatchers.IO
 */
class RpcClientKt(
    url: String,
    config: RpcClientConfig = RpcClientConfig()
) : AutoCloseable {

    /**
     * All calls share this one client, so an auth token set here applies to every later call until
     * clearAuth.
     */
    private val client = RpcClient(url, config)

    /**
     * Call an RPC method (async)
     */
    suspend fun call(method: String, params: JsonElement? = null): JsonElement {
        // The client call blocks, so it is moved to the IO dispatcher to keep the caller's thread,
        // often the main thread, free.
        return withContext(Dispatchers.IO) {
            client.call(method, params)
        }
    }

    /**
     * Call with custom ID
     */
    suspend fun call(method: String, params: JsonElement?, id: Any): JsonElement {
        return withContext(Dispatchers.IO) {
            client.call(method, params, id)
        }
    }

    /**
     * Send notification
     */
    suspend fun notify(method: String, params: JsonElement? = null) {
        withContext(Dispatchers.IO) {
            client.notify(method, params)
        }
    }

    /**
     * Set authorization token
     */
    fun setAuthToken(token: String) = client.setAuthToken(token)

    /**
     * Clear authorization
     */
    fun clearAuth() = client.clearAuth()

    /**
     * Get endpoint URL
     */
    fun getUrl(): String = client.url

    /**
     * Check if safe mode is enabled
     */
    val safeMode: Boolean
        get() = client.isSafeMode

    /**
     * Closes the shared client, after which calls through this wrapper go to a closed client.
     */
    override fun close() = client.close()
}
