// Stand-in for the app's backend, which can't be had here: a small HTTP server on a free loopback
// port that does the backend's work for the calls the app makes, on in-memory state seeded from
// stubs/server/data.json. Started by ./run and by the tests; each feature adds its routes.
package stub.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendStub(seed: File = File("stubs/server/data.json")) : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val routes = mutableListOf<Route>()

    /** A thread a call, so that a held call (the chat hub's long poll) doesn't hold up the others. */
    private val executor: ExecutorService = Executors.newCachedThreadPool { task ->
        Thread(task, "backend-stub").apply { isDaemon = true }
    }

    /** The backend's state; a test's own call may change it (e.g. give a user a subscription). */
    val state = StubState(JsonParser.parseString(seed.readText()).asJsonObject)

    /** What the backend did, a line a call, and what it would send outside (SMS codes). */
    val log = CopyOnWriteArrayList<String>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = executor
        AuthRoutes.register(this)
        PinRoutes.register(this)
        MoreRoutes.register(this)
        SignInRoutes.register(this)
        HomeRoutes.register(this)
        AccountRoutes.register(this)
        AgreementRoutes.register(this)
        ShopRoutes.register(this)
        PillsRoutes.register(this)
        ChatRoutes.register(this)
        SupportChatRoutes.register(this)
        FeedRoutes.register(this)
        EmcRoutes.register(this)
        IndexRoutes.register(this)
        RetailRoutes.register(this)
        FileRoutes.register(this)
        UsefulRoutes.register(this)
        DoctorCallRoutes.register(this)
        GuaranteeRoutes.register(this)
        CardRoutes.register(this)
        TrackerRoutes.register(this)
        TelemedRoutes.register(this)
    }

    fun start(): BackendStub = apply { server.start() }

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }

    fun log(line: String) {
        log += line
    }

    /**
     * [pattern] is a path with {name} parts, e.g. "/api/auth/v4/auth/sms/{token}". Calls are
     * handled one at a time, unless [held] (a call that waits, as a long poll does: it runs beside
     * the others and must be safe to).
     */
    fun route(method: String, pattern: String, held: Boolean = false, handler: (Call) -> Reply) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex(pattern.replace(Regex("\\{\\w+}"), "([^/]+)"), RegexOption.IGNORE_CASE)
        routes += Route(method, regex, names, held, handler)
    }

    private fun handle(exchange: HttpExchange) {
        // Some calls join a base URL ending in "/" with a path starting with "/"; the backend takes
        // both. A path sent as "//api/..." reads as an authority ("api") and a path: joined back.
        val uri = exchange.requestURI
        val rawPath = if (uri.scheme == null && uri.rawAuthority != null) "/" + uri.rawAuthority + uri.rawPath.orEmpty() else uri.rawPath
        val path = rawPath.replace(Regex("/{2,}"), "/")
        val reply = try {
            val match = routes.firstNotNullOfOrNull { route ->
                route.regex.matchEntire(path)?.takeIf { route.method == exchange.requestMethod }
                    ?.let { route to it }
            }
            if (match == null) {
                Reply(404, """{"error":{"code":"404","description":"Not found"}}""")
            } else {
                val (route, result) = match
                val params = route.names.zip(result.groupValues.drop(1).map(::decode)).toMap()
                if (route.held) route.handler(Call(this, exchange, params))
                else synchronized(routes) { route.handler(Call(this, exchange, params)) }
            }
        } catch (e: StubError) {
            Reply(e.status, Gson().toJson(mapOf("error" to mapOf("code" to e.status.toString(), "description" to e.message))))
        } catch (e: Exception) {
            // A fault of the stand-in itself: answered as a server error, and logged.
            log("stand-in fault: $e")
            Reply(500, Gson().toJson(mapOf("error" to mapOf("code" to "500", "description" to e.toString()))))
        }
        log("${exchange.requestMethod} $path -> ${reply.status}")
        val bytes = reply.raw ?: reply.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private class Route(
        val method: String,
        val regex: Regex,
        val names: List<String>,
        val held: Boolean,
        val handler: (Call) -> Reply,
    )
}

class Call(private val stub: BackendStub, exchange: HttpExchange, val params: Map<String, String>) {
    val headers: Map<String, String> = exchange.requestHeaders.entries
        .associate { (name, values) -> name.lowercase() to values.first() }
    private val rawQuery = exchange.requestURI.rawQuery.orEmpty()
    val query: Map<String, String> = rawQuery.split('&')
        .filter { it.isNotEmpty() }
        .associate { it.substringBefore('=') to decode(it.substringAfter('=', "")) }

    /** Every value of the query parameter [name], which may repeat. */
    fun queryAll(name: String): List<String> = rawQuery.split('&')
        .filter { it.substringBefore('=') == name }.map { decode(it.substringAfter('=', "")) }

    val bytes: ByteArray = exchange.requestBody.use { it.readBytes() }
    val body: String = bytes.decodeToString()

    fun json(): JsonObject = JsonParser.parseString(body).asJsonObject

    /**
     * The signed-in (or guest) user of the bearer token; 401 without a valid one. The shop's
     * gateway (the notifications) takes the same token as "Mobile-Authorization".
     */
    fun user(): Session = (headers["authorization"] ?: headers["mobile-authorization"])
        ?.removePrefix("Bearer ")?.let(stub.state.sessions::get)
        ?: throw StubError(401, "Unauthorized")
}

class Reply(val status: Int, val body: String = "", val contentType: String = "application/json", val raw: ByteArray? = null) {
    companion object {
        fun json(value: Any?, status: Int = 200) = Reply(status, Gson().toJson(value))
        fun json(value: JsonElement, status: Int = 200) = Reply(status, value.toString())
    }
}

class StubError(val status: Int, message: String) : RuntimeException(message)

private fun decode(value: String): String = URLDecoder.decode(value, Charsets.UTF_8)
