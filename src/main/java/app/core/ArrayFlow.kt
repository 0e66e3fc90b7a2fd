/*
 * Turns an array into a cold flow that emits each element in index order on every collect call.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ArrayFlow<out T>(private val elements: Array<out T>) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        for (value in elements) {
            collector.emit(value)
        }
    }
}
