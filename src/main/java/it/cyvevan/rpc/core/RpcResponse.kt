/*
 * Holds a decoded JSON-RPC reply. isError checks only whether an error object is present, and
 * RpcException turns that error's code and message into a thrown exception.
 */
package it.cyvevan.rpc.core

import com.google.gson.JsonElement

/**
 * JSON-RPC 2.0 response, read by Gson
 */
class RpcResponse(val result: JsonElement?, val error: RpcError?) {
    val isError get() = error != null
}

class RpcError(val code: Int, val message: String)

class RpcException(val code: Int, message: String) : Exception(message) {
    constructor(error: RpcError?) : this(error!!.code, error.message)
}
