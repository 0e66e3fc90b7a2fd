/*
 * Single-argument function that ignores its input and always returns null.
 */
package app.core

object NoOpHandler : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
