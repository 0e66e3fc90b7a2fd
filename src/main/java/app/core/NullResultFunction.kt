package app.core

// Yields null for every item.
private object NullResultFunction : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means null is the only value this can return.
     */
    override fun invoke(item: Any?): Nothing? = null
}
