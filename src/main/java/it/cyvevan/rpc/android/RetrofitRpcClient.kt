/*
 * Sends RPC requests through an RpcService to one endpoint path, returning the result element or
 * throwing RpcException; notifications are sent without reading any reply.
 */
package it.cyvevan.rpc.android

import com.google.gson.JsonElement

import it.cyvevan.rpc.core.RpcException
import it.cyvevan.rpc.core.RpcRequest
import it.cyvevan.rpc.core.RpcResponse

/**
 * Helper for quick calls
 */
class RetrofitRpcClient(
    private val service: RpcService,
    private val endpoint: String = "rpc"
) {

    suspend fun call(
        method: String,
        params: JsonElement? = null,
        id: Any = System.currentTimeMillis()
    ): JsonElement {
        val request = RpcRequest(method, params, id)
        val response: RpcResponse = service.callSuspend(endpoint, request)

        if (response.isError) {
            throw RpcException(response.error)
        }

        // A response with no error and a null result still throws, so callers never receive null.
        return response.result ?: throw RpcException(-32603, "Empty result")
    }

    suspend fun notify(method: String, params: JsonElement? = null) {
        val request = RpcRequest.notification(method, params)
        service.notifySuspend(endpoint, request)
    }
}
