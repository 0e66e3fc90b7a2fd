// Stand-in: names the first commit's library copies give to parts that the served kotlinx.serialization and kotlinx.coroutines keep internal, handed on to those parts (reached as the tree's InlineDescriptors.kt reaches the serialization internals).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.core

import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.classSimpleName as coroutinesClassSimpleName
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.DecodeSequenceMode
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.asJsonDecoder
import kotlinx.serialization.json.asJsonEncoder
import kotlinx.serialization.json.internal.InternalJsonReader
import kotlinx.serialization.json.internal.JsonFriendModuleApi
import kotlinx.serialization.json.internal.decodeToSequenceByReader

/** The JSON module's descriptor of an unquoted literal (InlineTypes). */
internal object JsonPrimitive2 {
    fun inlineDescriptor(): SerialDescriptor = kotlinx.serialization.json.jsonUnquotedLiteralDescriptor
}

/** Decodes the reader's JSON values lazily, with the JSON module's sequence decoder (JsonSequences). */
@OptIn(InternalSerializationApi::class, JsonFriendModuleApi::class)
fun <T> Json.decodeSequenceFromReader(reader: CharReader, deserializer: DeserializationStrategy<T>, format: DecodeSequenceMode): Sequence<T> =
    decodeToSequenceByReader(this, object : InternalJsonReader {
        override fun read(buffer: CharArray, bufferOffset: Int, count: Int): Int = reader.read(buffer, bufferOffset, count)
    }, deserializer, format)

/** The class's simple name, as kotlinx.coroutines' debug strings give it (HandledException). */
internal val Any.classSimpleName: String get() = coroutinesClassSimpleName

/** Runs a cancel handler with the cause, as the continuation does (CompletedContinuation's call form). */
internal fun kotlinx.coroutines.CancellableContinuationImpl<*>.invokeHandlerSafely(handler: kotlinx.coroutines.CancelHandler, cause: Throwable) =
    callCancelHandler(handler, cause)

/** A flow collector of any values (SafeFlowCollector), and the one that checks its context as it emits (the flow's SafeCollector). */
typealias ValueCollector = kotlinx.coroutines.flow.FlowCollector<Any?>
internal typealias ScopedCollector = kotlinx.coroutines.flow.internal.SafeCollector<Any?>

/** The JSON array and object (JsonListSerializer, JsonObjectSerializer, JsonTreeMapDecoder). */
typealias JsonArrayWrapper = kotlinx.serialization.json.JsonArray
typealias JsonObjectHolder = kotlinx.serialization.json.JsonObject

/** Fails unless JSON is being read or written, as the JSON module's element serializers check. */
fun kotlinx.serialization.encoding.Decoder.validateDecoder() {
    asJsonDecoder()
}

fun kotlinx.serialization.encoding.Encoder.validateEncoder() {
    asJsonEncoder()
}

fun verifyJsonInput(decoder: kotlinx.serialization.encoding.Decoder) = decoder.validateDecoder()

fun verifyJsonOutput(encoder: kotlinx.serialization.encoding.Encoder) = encoder.validateEncoder()

/** The served job (JobImpl) whose children's failures it may let pass (NoOpErrorHandler): a failure that [shouldSuppress] takes doesn't cancel it. */
internal abstract class ErrorHandlerBase(parent: kotlinx.coroutines.Job?) : kotlinx.coroutines.JobImpl(parent) {
    abstract fun shouldSuppress(error: Throwable): Boolean

    override fun childCancelled(cause: Throwable): Boolean = !shouldSuppress(cause) && super.childCancelled(cause)
}

/** The thread-context state of [context] that a collector installs on each emit (ContextFlowCollector): the served threadContextElements. */
internal fun threadStateOf(context: kotlin.coroutines.CoroutineContext): Any = kotlinx.coroutines.internal.threadContextElements(context)

/** Runs [block] with [value] undispatched in [context], its thread-context elements installed (ContextFlowCollector), as the served flow operators do. */
internal suspend fun <T, V> withContext(context: kotlin.coroutines.CoroutineContext, value: V, countOrElement: Any, block: suspend (V) -> T): T =
    kotlinx.coroutines.flow.internal.withContextUndispatched(context, value, countOrElement, block)

/** A channel that a flow drains (FlowHelpers): the served ReceiveChannel. */
typealias IterableSource<T> = kotlinx.coroutines.channels.ReceiveChannel<T>

/** The flow of a channel's values, consuming the channel or not (FlowHelpers' asFlow), on the served consumeAsFlow/receiveAsFlow. */
internal fun <T> SourceFlow(source: IterableSource<T>, consume: Boolean): kotlinx.coroutines.flow.Flow<T> =
    if (consume) source.consumeAsFlow() else source.receiveAsFlow()

/** Cancels a consumed channel with the failure that ended its consumption, if any (FlowHelpers), as the served channels do. */
internal fun IterableSource<*>.closeConsumed(cause: Throwable?) = cancelConsumed(cause)

/** Fails when the collecting coroutine is no longer active (FlowHelpers). */
internal suspend fun kotlinx.coroutines.flow.FlowCollector<*>.ensureActive() = kotlinx.coroutines.currentCoroutineContext().ensureActive()

/**
 * A flow operator that buffers in a channel and fuses with the operators around it (TransformFlow): the served
 * ChannelFlowOperator, whose copies are made by the subclass's [fuse].
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
abstract class FusableFlow<S, T>(
    flow: kotlinx.coroutines.flow.Flow<S>,
    context: kotlin.coroutines.CoroutineContext,
    capacity: Int,
    onBufferOverflow: kotlinx.coroutines.channels.BufferOverflow,
) : kotlinx.coroutines.flow.internal.ChannelFlowOperator<S, T>(flow, context, capacity, onBufferOverflow) {
    abstract override fun fuse(
        context: kotlin.coroutines.CoroutineContext,
        capacity: Int,
        onBufferOverflow: kotlinx.coroutines.channels.BufferOverflow,
    ): kotlinx.coroutines.flow.internal.ChannelFlow<T>

    override fun create(
        context: kotlin.coroutines.CoroutineContext,
        capacity: Int,
        onBufferOverflow: kotlinx.coroutines.channels.BufferOverflow,
    ): kotlinx.coroutines.flow.internal.ChannelFlow<T> = fuse(context, capacity, onBufferOverflow)
}

/** Runs a block in a scope whose children's failures fail the flow (TransformFlow): the served flowScope. */
object ScopeUtils {
    suspend fun <R> runInScope(block: suspend kotlinx.coroutines.CoroutineScope.() -> R): R =
        kotlinx.coroutines.flow.internal.flowScope(block)
}
