/*
 * Wraps a downstream collector and forwards only pairs whose first string is not blank, so a pair
 * like ("  ", headers) is dropped.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

internal class NonBlankPairCollector(
    private val downstream: FlowCollector<Pair<String, Map<String, String>>>
) : FlowCollector<Pair<String, Map<String, String>>> {
    override suspend fun emit(value: Pair<String, Map<String, String>>) {
        if (value.first.isNotBlank()) {
            downstream.emit(value)
        }
    }
}
