/*
 * Declares an abstract coroutine scope holding a context of type T, with suspend emit, await and
 * update.
 */
package app.core

import kotlinx.coroutines.CoroutineScope

abstract class ContextHolder<T : Any>(val context: T) :
    CoroutineScope {
    public abstract suspend fun emit(value: T): Unit

    abstract val value: T

    public abstract suspend fun await()

    abstract suspend fun update(value: T)
}
