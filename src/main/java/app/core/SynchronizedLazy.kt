package app.core

/**
 * Computes its value once, from the argument of the first [resolve] call, and caches it.
 */
class SynchronizedLazy(private var initializer: ((Any?) -> Any?)?) {

    @Volatile
    private var value: Any? = UninitializedValue

    fun resolve(any: Any?): Any? {
        val cached = value
        // Once a value is cached, later arguments are ignored and no lock is taken.
        if (cached !== UninitializedValue) {
            return cached
        }
        // Another thread may have stored a value since the check above, so recheck under the lock.
        return synchronized(this) {
            val current = this.value
            if (current === UninitializedValue) {
                initializer!!(any).also {
                    this.value = it
                    // Releases whatever the initializer captured.
                    this.initializer = null
                }
            } else {
                current
            }
        }
    }
}
