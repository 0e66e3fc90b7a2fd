package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the app runs work on: [io] for blocking I/O, [background] for computation. */
object AppDispatchers {
    val io: CoroutineDispatcher get() = Dispatchers.IO

    val background: CoroutineDispatcher get() = Dispatchers.Default

    fun io(): CoroutineDispatcher = io

    fun background(): CoroutineDispatcher = background
}
