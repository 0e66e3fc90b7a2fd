/*
 * Suspends a coroutine until an RxJava Completable finishes, resuming normally on completion or
 * with the error on failure. Cancelling the coroutine disposes the subscription through the
 * continuation's cancellation handler, which is registered as soon as the observer is subscribed.
 */
package app.core

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class CompletableAwaiter {
    companion object {
        suspend fun awaitCompletion(completable: Completable) {
            suspendCancellableCoroutine<Unit> { cont ->
                completable.subscribe(object : CompletableObserver {
                    // The handler is registered in onSubscribe, so a cancellation at any point
                    // after subscribing disposes the upstream work.
                    override fun onSubscribe(disposable: Disposable) = registerDisposable(cont, disposable)

                    override fun onComplete() {
                        cont.resume(Unit)
                    }

                    override fun onError(e: Throwable) {
                        cont.resumeWithException(e)
                    }
                })
            }
        }
    }
}

private fun registerDisposable(
    continuation: CancellableContinuation<Unit>,
    disposable: Disposable,
) {
    continuation.invokeOnCancellation { disposeOnCancel(disposable, it) }
}

/**
 * The cancellation cause is ignored; the only effect is disposal.
 */
private fun disposeOnCancel(
    disposable: Disposable,
    e: Throwable?,
) {
    disposable.dispose()
}
