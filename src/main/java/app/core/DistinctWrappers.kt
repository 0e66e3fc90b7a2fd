/*
 * Wraps a Be0 flow in a DistinctUntilChangedFlow built from a key selector and a comparison. A
 * flow that is already a ScreenState, or an equivalent wrapper, is returned as it is. Wrapper
 * reuse depends on the shared identityKey and equalityCheck fields, because wrapWithKeys compares
 * functions by reference.
 */
package app.core

import app.core.Be0

object DistinctWrappers {

    @JvmField
    val identityKey: (Any?) -> Any? = ::identity

    @JvmField
    val equalityCheck: (Any?, Any?) -> Boolean = ::areEqual

    fun areEqual(first: Any?, second: Any?): Boolean = first == second

    fun identity(value: Any?): Any? = value

    /**
     * Passes the shared field objects rather than new lambdas, so the reference check in
     * wrapWithKeys can match an earlier wrapper.
     */
    fun <T> wrapIfNeeded(flow: Be0<T>): Be0<T> =
        if (flow !is ScreenState<*>) wrapWithKeys(flow, identityKey, equalityCheck)
        else flow

    fun <T> wrapWithEquality(flow: Be0<T>, areEqual: (Any?, Any?) -> Boolean): Be0<T> =
        wrapWithKeys(flow, identityKey, areEqual)

    // Reuses an existing wrapper when it was built with the same key selector and comparison
    fun <T> wrapWithKeys(
        flow: Be0<T>,
        keySelector: (Any?) -> Any?,
        areEquivalent: (Any?, Any?) -> Boolean
    ): Be0<T> =
        if (flow is DistinctUntilChangedFlow<*, *> &&
            flow.keySelector === keySelector &&
            flow.areEquivalent === areEquivalent
        ) flow
        else DistinctUntilChangedFlow(flow, keySelector, areEquivalent)
}
