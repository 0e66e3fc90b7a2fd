/*
 * Pairs a throwable with an atomic, set-once handled flag.
 */
package app.core

import kotlinx.atomicfu.atomic

open class HandledException(@JvmField val exception: Throwable, handled: Boolean = false) {
    private val _handled = atomic(handled)

    val isHandled: Boolean
        get() = _handled.value

    /**
     * True only for the first caller that claims it.
     */
    fun markHandled(): Boolean = _handled.compareAndSet(false, true)

    override fun toString(): String = "$classSimpleName[$exception]"
}
