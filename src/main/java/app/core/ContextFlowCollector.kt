/*
 * Forwards each emitted value to the wrapped collector by running it through the four-argument
 * withContext in the given context. The thread state is computed once at construction and reused.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

internal class ContextFlowCollector(
    collector: FlowCollector<Any?>,
    private val context: CoroutineContext,
) : FlowCollector<Any?> {
    private val threadState = threadStateOf(context)
    private val block: suspend (Any?) -> Unit = { collector.emit(it) }

    override suspend fun emit(value: Any?) {
        withContext(context, value, threadState, block)
    }
}
