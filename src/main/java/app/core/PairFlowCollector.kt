package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the pairs whose first value is not blank.
 */
class PairFlowCollector(
    private val flow: Flow<Pair<String, Map<String, String>>>
) : Flow<Pair<String, Map<String, String>>> {
    /**
     * Each collect wraps its own downstream collector, so the blank filter applies per collection.
     */
    override suspend fun collect(collector: FlowCollector<Pair<String, Map<String, String>>>) {
        flow.collect(NonBlankPairCollector(collector))
    }
}
