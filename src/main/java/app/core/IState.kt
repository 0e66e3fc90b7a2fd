package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/** A screen's mutable state, as the mood history's view model holds it. */
typealias IState<T> = MutableStateFlow<T>

fun <T> imState(value: T): IState<T> = StateFactory.createState(value)

object LazyUtils {
    /** For values only the main thread reads. */
    fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
}
