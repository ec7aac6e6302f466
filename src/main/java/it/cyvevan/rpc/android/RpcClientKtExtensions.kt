/*
 * Decodes a call's result into T with Gson; the reified T lets generic types keep their type
 * arguments.
 */
package it.cyvevan.rpc.android

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

/**
 * Type-safe RPC call
 */
suspend inline fun <reified T> RpcClientKt.callAs(
    method: String,
    params: JsonElement? = null
): T {
    val result = call(method, params)
    return Gson().fromJson(result, object : TypeToken<T>() {}.type)
}
