package app.core

/** Creates a lazy value without synchronization. */
fun <T> lazyNone(initializer: () -> T): Lazy<T> {
    // Concurrent first access may run the initializer more than once.
    return lazy(LazyThreadSafetyMode.NONE) { initializer() }
}
