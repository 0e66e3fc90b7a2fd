package app.core

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** A tiny HTTP server on a free loopback port for the client tests: [handler] answers every call. */
class LoopbackServer(private val handler: (HttpExchange) -> Pair<Int, String>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** "METHOD path" of each call, with the Authorization header it carried. */
    val calls = CopyOnWriteArrayList<String>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            calls += "${exchange.requestMethod} ${exchange.requestURI.rawPath} " +
                (exchange.requestHeaders.getFirst("Authorization") ?: "-")
            val (status, body) = handler(exchange)
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
