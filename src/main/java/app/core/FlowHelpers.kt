package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Creates a [Flow] that produces all items produced by this [IterableSource]
 * and closes the source once they are emitted.
 *
 * @see IterableSource
 */
fun <T> IterableSource<T>.asFlow(): Flow<T> = SourceFlow(this, true)

/**
 * Emits all items from [IterableSource] to this [Flow] and closes the [IterableSource] afterwards.
 *
 * @see IterableSource
 * @see FlowCollector
 */
suspend fun <T> FlowCollector<T>.emitAll(source: IterableSource<T>) {
    emitIterable(source, closeSource = true)
}

/**
 * Emits all items from [source] to this [FlowCollector].
 *
 * @param source [IterableSource] of elements to emit
 * @param closeSource indicates whether to close [source] after emission, passing the failure if there was one.
 */
private suspend fun <T> FlowCollector<T>.emitIterable(source: IterableSource<T>, closeSource: Boolean) {
    // Cancellation is checked before the source is touched, so a cancelled collector does not open
    // its iterator.
    ensureActive()
    var cause: Throwable? = null
    try {
        val iterator = source.iterator()
        while (iterator.hasNext()) {
            emit(value = iterator.next())
        }
    } catch (e: Throwable) {
        // The failure is recorded so closeConsumed receives it, then rethrown so the collector
        // still sees it.
        cause = e
        throw e
    } finally {
        if (closeSource) {
            // Runs on success with a null cause, and on failure with that failure.
            source.closeConsumed(cause)
        }
    }
}
