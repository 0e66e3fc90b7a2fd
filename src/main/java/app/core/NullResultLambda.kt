/*
 * Stateless function object that ignores its argument and always returns null.
 */
package app.core

object NullResultLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
