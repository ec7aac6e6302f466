// Stand-in for the JSON-RPC 2.0 server (the host): POST /rpc on a free loopback port; echo, whoami.
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class RpcServerStub : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/rpc") { exchange ->
            val request = JsonParser.parseReader(exchange.requestBody.reader()).asJsonObject
            if (!request.has("id")) return@createContext exchange.sendResponseHeaders(204, -1)
            val reply = JsonObject()
            reply.addProperty("jsonrpc", "2.0")
            reply.add("id", request["id"])
            when (request["method"].asString) {
                "echo" -> reply.add("result", request["params"])
                "whoami" -> reply.addProperty("result", exchange.requestHeaders.getFirst("Authorization"))
                else -> reply.add("error", JsonParser.parseString("""{"code":-32601,"message":"Method not found"}"""))
            }
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write(reply.toString().toByteArray()) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
