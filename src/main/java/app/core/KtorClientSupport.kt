package app.core

import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLParameter
import io.ktor.http.encodeURLPathPart
import io.ktor.http.takeFrom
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

/** Sets the whole URL of the request from [url]. */
fun URLBuilder.setUrl(url: String): URLBuilder = takeFrom(url)

@JvmName("setUrlOf")
fun setUrl(builder: URLBuilder, url: String): URLBuilder = builder.takeFrom(url)

/** Sets up the request's URL with [block] (Ktor's `url { }`), as the documents service calls it. */
fun HttpRequestBuilder.buildUrl(block: URLBuilder.(URLBuilder) -> Unit) = url(block)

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

/** [value] encoded as one URL path segment. */
fun encodeUrlComponent(value: String): String = value.encodeURLPathPart()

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

/** The type description of a service function's return type. */
typealias ResponseType = TypeData
typealias ResponseTypeData = TypeData
typealias RequestTypeData = TypeData
typealias RequestInfo = TypeData

/** The Ktor type info a [TypeData] is made from. */
typealias ResponseTypeInfo = TypeInfo
typealias TypeDescriptor = TypeInfo

/** The HTTP method of a request. */
typealias RequestMethod = io.ktor.http.HttpMethod

/** Sends a service's request on its Ktorfit's client (Ktorfit's converter helper). */
typealias KtorfitClient = de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
typealias KtorfitClientImpl = de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper

/** [KtorfitClient.suspendRequest] for a request whose body type doesn't matter. */
suspend fun <T> KtorfitClient.executeRequest(typeData: TypeData, requestConfiguration: HttpRequestBuilder.() -> Unit): T? =
    suspendRequest<T, Any?>(typeData, requestConfiguration)

/** Sets the whole URL of the request from [url] (the form the services call [setUrl] in). */
fun setUrlValue(builder: URLBuilder, url: String): URLBuilder = builder.takeFrom(url)

fun URLBuilder.setUrlString(url: String): URLBuilder = takeFrom(url)

fun URLBuilder.applyUrl(url: String): URLBuilder = takeFrom(url)

/** Ktor's [io.ktor.client.request.parameter]: adds a query parameter, none when [value] is null. */
fun HttpRequestBuilder.queryParameter(key: String, value: Any?) = parameter(key, value)

fun takeFrom(url: URLBuilder, urlString: String): URLBuilder = url.takeFrom(urlString)

/**
 * Ktor's [io.ktor.http.takeFrom] for the services that call it without importing it (here the
 * explicit import wins, so this calls Ktor's).
 */
@JvmName("takeFromUrlString")
fun URLBuilder.takeFrom(urlString: String): URLBuilder = takeFrom(urlString)
