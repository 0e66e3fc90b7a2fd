package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the repositories run their backend and disk work on. */
object iU {
    /** The IO dispatcher. */
    fun b(): CoroutineDispatcher = Dispatchers.IO

    /** The unconfined dispatcher (UndispatchedLauncher). */
    fun d(): CoroutineDispatcher = Dispatchers.Unconfined
}
