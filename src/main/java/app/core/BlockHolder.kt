package app.core

/**
 * The callback defaults to a no-op, so invoking it before onResponse does nothing.
 */
class BlockHolder {
    var block : (suspend (ApiResponse) -> Unit) = DefaultBlock()
        private set
    val errorHandler: ((Throwable) -> Unit)? = null

    /**
     * Each call replaces the previous callback; only the last one is kept.
     */
    fun onResponse(block: suspend (ApiResponse) -> Unit) {
        this.block = block
    }
}
