/*
 * Makes one authenticated whoami call against a local RpcServerStub, prints the reply, then closes
 * the client and then the server.
 */
package it.cyvevan.rpc.android

import kotlinx.coroutines.runBlocking
import stubs.RpcServerStub

fun main() = runBlocking {
    val server = RpcServerStub()
    val client = RpcClientKt(server.url + "rpc")
    client.setAuthToken("example")
    println(client.call("whoami"))
    client.close()
    server.close()
}
