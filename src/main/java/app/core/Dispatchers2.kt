package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers under the names the repositories call. */
object Dispatchers2 {
    fun io(): CoroutineDispatcher = Dispatchers.IO
}
