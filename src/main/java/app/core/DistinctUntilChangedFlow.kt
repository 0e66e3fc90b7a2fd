/*
 * Passes on upstream values, dropping each one whose key is equivalent to the key of the last
 * value emitted.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DistinctUntilChangedFlow<T : Any, K : Any>(
    private val upstream: Flow<T>,
    private val keySelector: (T) -> K,
    private val areEquivalent: (K?, K?) -> Boolean
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        // The sentinel marks that nothing has been emitted yet, so the first value always passes
        // without calling areEquivalent.
        var previousKey: Any? = FlowSentinel.UNSET
        upstream.collect { value ->
            val nextKey = keySelector(value)
            if (previousKey == FlowSentinel.UNSET || !areEquivalent(previousKey as K?, nextKey)) {
                previousKey = nextKey
                collector.emit(value)
            }
        }
    }
}
