package it.cyvevan.rpc.core

import com.google.gson.JsonElement

/**
 * JSON-RPC 2.0 request; a notification has no id
 */
class RpcRequest(val method: String, val params: JsonElement?, val id: Any?) {
    val jsonrpc = "2.0"

    companion object {
        /**
         * Gson omits the null id by default, which marks a notification.
         */
        fun notification(method: String, params: JsonElement?) = RpcRequest(method, params, null)
    }
}
