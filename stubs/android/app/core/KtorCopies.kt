// Stand-in: what the ktor library copies name and ktor doesn't serve under these names, with only the members they call (ktor's own text helpers where they do the work).
package app.core

import io.ktor.http.Url
import io.ktor.http.hostWithPort
import io.ktor.util.platform
import io.ktor.util.toLowerCasePreservingASCIIRules
import kotlinx.coroutines.CancellationException

/** Tells whether a content type is one a converter handles (SpecificContentTypeMatcher). */
interface ContentTypeMatcher {
    fun matches(contentType: ContentType): Boolean
}

/** Letter case of URL scheme characters (UrlProtocol). */
object CharCase {
    fun isLowerCase(c: Char): Boolean = c.isLowerCase()
}

/** A scheme name in its normal, lower-case form (UrlProtocol.parse). */
object StringNormalizer {
    fun normalize(name: String): String = name.toLowerCasePreservingASCIIRules()
}

private const val HEADER_SEPARATORS = "\"(),/:;<=>?@[\\]{} \t"

/** True when this header parameter value must be quoted to be read back as one token (HeaderValue). */
fun String.needsEncoding(): Boolean = isEmpty() || any { it in HEADER_SEPARATORS }

/** This value as a quoted string, with backslashes and quotes escaped (HeaderValue). */
fun String.encode(): String = "\"" + replace("\\", "\\\\").replace("\"", "\\\"") + "\""

/** The ordered phases a pipeline runs (MessagePipeline). */
abstract class StageGroup(vararg phases: Phase) {
    val phases: List<Phase> = phases.toList()

    abstract val isEnabled: Boolean
}

/** The ordered phases a pipeline runs (PipelineStages). */
abstract class BaseStages(vararg phases: Phase) {
    val phases: List<Phase> = phases.toList()

    abstract val enabled: Boolean
}

/** A feature an HTTP engine may support, configured with a [T] (EngineCapabilitiesHolder). */
open class EngineCapability<T>(val name: String) {
    override fun toString(): String = "Capability[$name]"
}

/** The capability every engine supports: request timeouts (EngineCapabilitiesHolder). */
object DefaultCapability : EngineCapability<Unit>("HttpTimeout")

/** A failure that carries the cause a channel was closed with (ChannelCloseCause). */
interface ChannelCloseException {
    val closeCause: Throwable?
}

/** The cancellation a channel reports when it was cancelled (ChannelCloseCause). */
object ExceptionFactory {
    @JvmStatic
    fun create(message: String?, cause: Throwable?): Throwable = CancellationException(message, cause)
}

/** A string-values builder in the call form StringValuesMap2 overrides (ktor's StringValuesBuilder). */
interface StringValuesReadable {
    fun caseInsensitive(): Boolean
    fun get(name: String): List<String>?
    fun names(): Set<String>
    fun entries(): Set<Map.Entry<String, List<String>>>
    fun contains(name: String): Boolean
    fun isEmpty(): Boolean
    fun append(name: String, value: String)
    fun appendAll(stringValues: io.ktor.util.StringValues)
    fun appendAll(name: String, values: Iterable<String>)
    fun clear()
}

/** ktor's map with case-insensitive names (StringValuesMap2). */
internal fun <T : Any> createMapForCaseInsensitiveList(): MutableMap<String, T> = io.ktor.util.caseInsensitiveMap()

/** A read-only view of a builder's entries (StringValuesMap2). */
object ImmutableEntries {
    fun create(entries: Set<Map.Entry<String, List<String>>>): Set<Map.Entry<String, List<String>>> =
        java.util.Collections.unmodifiableSet(entries)
}

/** The builder's values, in SessionSettings' call form. */
fun StringValuesMap2.values(): Map<String, List<String>> = getStore()

/** Checks each header name and value that SessionSettings takes, with ktor's header rules. */
object Auditor {
    fun logName(name: String) = io.ktor.http.HttpHeaders.checkHeaderName(name)

    fun logValue(value: String) = io.ktor.http.HttpHeaders.checkHeaderValue(value)
}

typealias Configurable = io.ktor.http.Headers
typealias ConfigurableImpl = io.ktor.http.HeadersImpl

/** The URL's host and port, in UrlString's call form (ktor's hostWithPort). */
fun Url.getHostWithPort(): String = hostWithPort

/** Writes a host and its port (UrlString). */
internal fun StringBuilder.appendAuthority(host: String, port: Int) {
    append(host).append(':').append(port)
}

/** A key whose type is taken from its type argument (ResponseAdapterKeys), as ktor's AttributeKey(name). */
inline fun <reified T : Any> AttributeKey(name: String): AttributeKey<T> = AttributeKey(name, io.ktor.util.reflect.typeInfo<T>())

/** What a request's response adapter key holds (ResponseAdapterKeys); the copies call none of its members. */
interface AdapterPayload

/** A client hook that binds its payload to a client (ClientHookBinding; ktor's ClientHook and its handler). */
interface HookBinder<P : Any, R> {
    fun bind(client: HttpClient, payload: P?): R
}

/** Header values in the call form EmptyHeaders implements (HeaderEntries; ktor 1's StringValues). */
interface HeaderValues {
    fun isEmpty(): Boolean
    fun getValues(name: String): List<String>?
    fun names(): Set<String?>
    fun entries(): Set<Map.Entry<String, List<String>>>
}

typealias HttpStatus = io.ktor.http.HttpStatusCode
typealias Timestamp = io.ktor.util.date.GMTDate

/** The current time (ResponseData's response time). */
fun createDeferred(): Timestamp = io.ktor.util.date.GMTDate()

/** A client logger (HttpMessage, LoggerProvider, ReflectiveLogger; ktor's Logger). */
interface LogSink2 {
    fun log(message: String)

    /** Where loggers come from (LoggerProvider.createSlf4jLogger): the one factory there is, SLF4J's. */
    companion object Factory {
        val DEFAULT: Factory get() = this
    }
}

/** A logger that hands each message on to [delegate] (LoggerProvider). */
class DelegatingLogger(private val delegate: LogSink2) : LogSink2 by delegate

/** ktor's platforms, as FeatureFlags compares the current one with them: the served io.ktor.util.Platform's. */
object Platform {
    val Jvm: io.ktor.util.Platform = io.ktor.util.Platform.Jvm
    val Native: io.ktor.util.Platform = io.ktor.util.Platform.Native
}

/** The platform this runs on, as ktor's PlatformUtils reports it (FeatureFlags). */
fun currentPlatform(): io.ktor.util.Platform = io.ktor.util.PlatformUtils.platform

/** ktor's development-mode and new-memory-model flags (FeatureFlags' FEATURE_E and FEATURE_F), from ktor's PlatformUtils. */
fun readFeatureE(): Boolean = io.ktor.util.PlatformUtils.IS_DEVELOPMENT_MODE

fun readFeatureF(): Boolean = io.ktor.util.PlatformUtils.IS_NEW_MM_ENABLED
