package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun runFlowBlock(block: suspend CoroutineScope.() -> Unit) =
    coroutineScope { block() }

/** Creates a flow whose block runs in its own coroutine scope for every collector. */
fun <T> flowFromBlock(block: suspend CoroutineScope.(FlowCollector<T>) -> Unit): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // coroutineScope returns only after every child launched by block finishes; a failing
        // child cancels the others and rethrows.
        runFlowBlock {
            block(collector)
        }
    }
}
