// Stand-in: what the ktor library copies name and ktor doesn't serve under these names, with only the members they call (ktor's own text helpers where they do the work).
package app.core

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
