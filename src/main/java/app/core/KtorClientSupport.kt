package app.core

import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.header
import io.ktor.http.encodeURLParameter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** A Ktor client on the engine found on the class path, with no plugins of its own. */
fun createHttpClientWithDefaults(): HttpClient = createHttpClient()

/** Where the Ktor clients read the bearer token of the session from, on every request. */
interface AuthConfig {
    fun token(): String?
}

/** The session's access token, as the session stores it (see AuthRepository2). */
class AuthConfigImpl : AuthConfig, KoinComponent {
    private val accessTokenLocalDataSource: AccessTokenLocalDataSource by inject()

    override fun token(): String? = accessTokenLocalDataSource.getAccessToken()
}

/** Configuration of [TokenAuthPlugin]: read on every request, so each one carries the current token. */
class GuestAuthConfig {
    var tokenProvider: (() -> String?)? = null
}

/** Sends the session token as "Mobile-Authorization" (see shopAuthorizationKtorPlugin). */
object TokenAuthPlugin {
    val plugin: ClientPlugin<GuestAuthConfig> = shopAuthorizationKtorPlugin()
}

/** Where a logged line goes. */
interface JsonLogger {
    fun log(message: String)
}

/** How much of each call is logged. */
enum class LogLevel(val info: Boolean, val headers: Boolean, val body: Boolean) {
    ALL(true, true, true),
    HEADERS(true, true, false),
    INFO(true, false, false),
    NONE(false, false, false),
}

class LoggingConfig {
    var logger: JsonLogger = object : JsonLogger {
        override fun log(message: String) = println(message)
    }
    var level: LogLevel = LogLevel.HEADERS

    companion object {
        /** Whether the app logs what it loads: in its debug build. */
        fun isEnabled(): Boolean = BuildFlags.isDebug()
    }
}

/** The client plugins that the app installs by a key of its own. */
object ClientPluginKeys {
    /** Logs each request and its response (method, URL, status, headers and text bodies as [LoggingConfig.level] says). */
    fun logging(): ClientPlugin<LoggingConfig> = loggingPlugin

    private val loggingPlugin = createClientPlugin("Logging", ::LoggingConfig) {
        val logger = pluginConfig.logger
        val level = pluginConfig.level
        onRequest { request, content ->
            if (!level.info) return@onRequest
            val text = StringBuilder("REQUEST: ${request.method.value} ${request.url.buildString()}")
            if (level.headers) request.headers.entries().forEach { (name, values) ->
                text.append("\n-> $name: ${values.joinToString()}")
            }
            if (level.body && content is io.ktor.http.content.TextContent) text.append("\nBODY: ${content.text}")
            logger.log(text.toString())
        }
        onResponse { response ->
            if (!level.info) return@onResponse
            val text = StringBuilder("RESPONSE: ${response.status} ${response.call.request.method.value} ${response.call.request.url}")
            if (level.headers) response.headers.entries().forEach { (name, values) ->
                text.append("\n<- $name: ${values.joinToString()}")
            }
            logger.log(text.toString())
        }
    }
}

/**
 * Adds the header [key] with [value] (none for null), as the documents service calls it. A header
 * carries ASCII only, so the value goes percent-encoded (UTF-8), as a tag's name ("Анализы") needs.
 */
fun HttpRequestBuilder.setHeader(key: String, value: Any?) = header(key, value?.toString()?.encodeURLParameter())

/** The type of the body given with setBody (Ktor's `bodyType`). */
@OptIn(io.ktor.utils.io.InternalAPI::class)
var HttpRequestBuilder.typeInfo: io.ktor.util.reflect.TypeInfo?
    get() = bodyType
    set(value) {
        bodyType = value
    }

/**
 * Coroutine builders as the app's code calls them: [launch] without a scope starts work that
 * outlives the call that asked for it (e.g. the response validator's token refresh).
 */
object CoroutineLauncher {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    fun launch(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context, block = block)

    suspend fun <T> runOn(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)
}

/*
 * The names that the app's generated-style services (the `*Api` classes) give Ktorfit's runtime:
 * each stands for the runtime's own type, so the services and the runtime meet unchanged.
 */

/** Ktorfit itself is the app's [ClientConfig]. */
typealias Ktorfit = ClientConfig
