package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collect iterates the receiver again, and emit may suspend between elements.
 */
fun <T> Iterable<T>.asFlow(): Flow<T> =
    object : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            forEach { value ->
                collector.emit(value)
            }
        }
    }

public fun <T> flowFromBuilder(@BuilderInference block: suspend FlowCollector<T>.() -> Unit): Flow<T> =
    ChannelBlockFlow(block)

public fun <T> flowFromBlock(@BuilderInference block: suspend FlowCollector<T>.() -> Unit): Flow<T> =
    CollectorBlockFlow(block)

/**
 * Creates a flow that emits only the given [value].
 */
public fun <T> flowOfSingle(value: T): Flow<T> =
    object : Flow<T> {
        // Emits the value once per collection.
        override suspend fun collect(collector: FlowCollector<T>) {
            collector.emit(value)
        }
    }

/**
 * Returns a flow that emits the elements of the given vararg array in the order they are passed.
 */
public fun <T> flowOfArray(vararg elements: T): Flow<T> = ArrayFlow(elements)
