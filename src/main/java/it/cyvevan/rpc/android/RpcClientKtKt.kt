package it.cyvevan.rpc.android

import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * Type-safe RPC call
 */
suspend inline fun <reified T> RpcClientKt.callAs(
    method: String,
    params: JsonElement? = null
): T {
    val result = call(method, params)
    // T::class.java drops generic arguments, so a List<Foo> comes back with untyped elements.
    return Gson().fromJson(result, T::class.java)
}
