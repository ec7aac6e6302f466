// Stand-in for the JSON-RPC 2.0 server (the host) that the library talks to.
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class RpcServerStub : AutoCloseable {
    /**
     * Port 0 lets the OS pick a free loopback port, which url reads back. The handler is
     * registered before start runs.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/rpc") { exchange ->
            val request = JsonParser.parseReader(exchange.requestBody.reader()).asJsonObject
            // A request without an id is a notification, so it gets a 204 reply with no body
            // (length -1).
            if (!request.has("id")) return@createContext exchange.sendResponseHeaders(204, -1)
            val reply = JsonObject()
            reply.addProperty("jsonrpc", "2.0")
            reply.add("id", request["id"])
            when (request["method"].asString) {
                "echo" -> reply.add("result", request["params"])
                "whoami" -> reply.addProperty("result", exchange.requestHeaders.getFirst("Authorization"))
                else -> reply.add("error", JsonParser.parseString("""{"code":-32601,"message":"Method not found"}"""))
            }
            // A length of 0 streams a body of any size, and closing responseBody ends the
            // exchange.
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write(reply.toString().toByteArray()) }
        }
        start()
    }
    /**
     * Ends with a slash so that callers append "rpc" to reach the handler.
     */
    val url = "http://127.0.0.1:${server.address.port}/"

    override fun close() = server.stop(0)
}
