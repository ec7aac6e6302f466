/*
 * Runs both client kinds against a local RpcServerStub, which JUnit creates for each test instance
 * and stop closes after each test. The tests check echo round-trips, notifications, the bearer
 * header and the method-not-found error.
 */
package it.cyvevan.rpc.android

import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import it.cyvevan.rpc.core.RpcError
import it.cyvevan.rpc.core.RpcException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.RpcServerStub

class RpcClientTest {
    private val server = RpcServerStub()
    private val hi = JsonPrimitive("hi")

    @After
    fun stop() = server.close()

    @Test
    fun clientKtCallsNotifiesAndSendsAuth() = runBlocking {
        val client = RpcClientKt(server.url + "rpc")
        assertEquals(hi, client.call("echo", hi, "custom-id"))
        client.notify("echo", hi)
        client.setAuthToken("token")
        assertEquals("Bearer token", client.call("whoami").asString)
        client.clearAuth()
        // After clearAuth no Authorization header is sent, so the stub's whoami returns a JSON
        // null result.
        assertTrue(client.call("whoami").isJsonNull)
        // The echoed array is read back as a typed list, so its first element has code 7.
        assertEquals(7, client.callAs<List<RpcError>>("echo", JsonParser.parseString("[{code:7}]"))[0].code)
        // The stub answers unknown methods with error -32601, which the client must raise as an
        // RpcException.
        assertEquals(-32601, (runCatching { client.call("missing") }.exceptionOrNull() as RpcException).code)
    }

    @Test
    fun retrofitClientCallsAndNotifies() = runBlocking {
        val retrofit = Retrofit.Builder().baseUrl(server.url).addConverterFactory(GsonConverterFactory.create()).build()
        val client = RetrofitRpcClient(retrofit.create(RpcService::class.java))
        assertEquals(hi, client.call("echo", hi))
        client.notify("echo", hi)
        assertEquals(-32601, (runCatching { client.call("missing") }.exceptionOrNull() as RpcException).code)
    }
}
