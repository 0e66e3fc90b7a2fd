/*
 * Bundles an element with nullable three-argument functions; first() returns catcher, second()
 * returns callProcessor, and callBodyProcessor, defaulting to null, has no accessor.
 */
package app.core

class ChainHandler(
    @JvmField val element: Any?,
    @JvmField val catcher: Function3<*, *, *, *>?,
    @JvmField val callProcessor: Function3<*, *, *, *>?,
    @JvmField val callBodyProcessor: Function3<*, *, *, *>? = null
) : Handlers {
    override fun first(): Function3<*, *, *, *>? {
        return catcher
    }

    override fun second(): Function3<*, *, *, *>? {
        return callProcessor
    }
}
