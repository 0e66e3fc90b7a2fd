package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Default concurrency limit.
 */
public val DEFAULT_CONCURRENCY: Int = FeatureFlags
    .intProperty("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Int.MAX_VALUE)

/**
 * Returns a flow that emits the results of applying [mapAction]
 * to the values of the original flow.
 */

public fun <T, R> Flow<T>.map(
    mapAction: suspend (value: T) -> R
): Flow<R> = transform { value ->
    return@transform emit(mapAction(value))
}

/**
 * Combines the flows of this iterable into a single flow.
 */

public fun <T> Iterable<Flow<T>>.toSingleFlow(): Flow<T> = FlowGroup(this)

/**
 * Combines the given [flows] into a single flow.
 */

public fun <T> singleFlowOf(vararg flows: Flow<T>): Flow<T> = flows.asIterable().toSingleFlow()

/**
 * Returns a flow built from this flow and the given [transform] block.
 */

public fun <T, R> Flow<T>.transform(
    transform: suspend FlowCollector<R>.(value: T) -> Unit
): Flow<R> = TransformFlow(transform, this)
