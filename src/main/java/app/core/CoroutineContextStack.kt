/*
 * Records thread context elements alongside the values they returned, so they can be undone
 * against a coroutine context in reverse push order.
 */
package app.core

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal class CoroutineContextStack(
    @JvmField val context: CoroutineContext,
    capacity: Int
) {
    private var size = 0
    private val values = arrayOfNulls<Any?>(capacity)
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(capacity)

    /**
     * Slots fill in push order; capacity fixes how many pushes fit, and one more throws
     * ArrayIndexOutOfBoundsException.
     */
    fun push(element: ThreadContextElement<*>, value: Any?) {
        values[size] = value
        @Suppress("UNCHECKED_CAST")
        elements[size] = element as ThreadContextElement<Any?>
        size++
    }

    // Restores the elements from the last pushed to the first
    fun restore(context: CoroutineContext) {
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
