/*
 * Suspends until a Play Services Task finishes, then returns its result or throws its failure. A
 * task that has already finished is answered at once, without suspending.
 */
package app.core

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException

suspend fun <T> Task<T>.awaitTask(): T {
    // Passes no token source, so cancelling the coroutine leaves the task running.
    return awaitTaskWithCancellation(null)
}

suspend fun <T> Task<T>.awaitTaskWithCancellation(cancellationTokenSource: CancellationTokenSource?): T =
    when {
        isComplete -> {
            val e = exception
            when {
                // A stored exception is thrown before the cancelled flag is checked.
                e != null -> throw e
                isCanceled -> throw CancellationException("Task $this was cancelled normally.")
                else -> result
            }
        }

        else -> suspendCancellableCoroutine { cont ->
            addOnCompleteListener(DirectExecutor()) {
                val e = it.exception
                if (e == null) {
                    // A cancelled task cancels the waiting coroutine instead of resuming it.
                    if (it.isCanceled) cont.cancel() else cont.resume(it.result)
                } else {
                    cont.resumeWithException(e)
                }
            }
            // Coroutine cancellation cancels the task only when a token source is given.
            cancellationTokenSource?.let {
                cont.invokeOnCancellation { cancellationTokenSource.cancel() }
            }
        }
    }
