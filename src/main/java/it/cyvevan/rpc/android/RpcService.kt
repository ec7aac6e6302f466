/*
 * Declares two suspending Retrofit POST calls that send an RpcRequest body to a URL given on each
 * call; only callSuspend decodes a reply.
 */
package it.cyvevan.rpc.android

import it.cyvevan.rpc.core.RpcRequest
import it.cyvevan.rpc.core.RpcResponse

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Retrofit service for JSON-RPC requests
 */
interface RpcService {
    @POST
    suspend fun callSuspend(@Url endpoint: String, @Body request: RpcRequest): RpcResponse

    @POST
    suspend fun notifySuspend(@Url endpoint: String, @Body request: RpcRequest)
}
