/*
 * Carries a snapshot of the MDC map into coroutines. By default it captures the map present when
 * the element is constructed. On each resume it installs that snapshot on the thread, and on
 * suspension it puts back the thread's previous map.
 */
package app.core

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import org.slf4j.MDC

/**
 * A `ThreadContextElement` that propagates [MDC] context across coroutines.
 */

class MdcContext(private val contextMap: MutableMap<String, String>? = MDC.getCopyOfContextMap())
    : AbstractCoroutineContextElement(Key), ThreadContextElement<MutableMap<String, String>?>
{
    companion object Key : CoroutineContext.Key<MdcContext>

    /**
     * Returns the thread's prior map, which the coroutine machinery later passes to
     * restoreThreadContext.
     */
    override fun updateThreadContext(context: CoroutineContext): MutableMap<String, String>? {
        val oldState = MDC.getCopyOfContextMap()
        setCurrent(contextMap)
        return oldState
    }

    override fun restoreThreadContext(context: CoroutineContext, oldState: MutableMap<String, String>?) {
        setCurrent(oldState)
    }

    /**
     * A null map clears MDC instead of being passed to setContextMap.
     */
    fun setCurrent(map: MutableMap<String, String>?) {
        if (map == null) {
            MDC.clear()
        } else {
            MDC.setContextMap(map)
        }
    }
}
