package app.core

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun HttpCall2.await(): Response2 {
	return suspendCancellableCoroutine { continuation ->
		val callback = OkCallback(
			call = this,
			continuation = continuation,
		)
		FirebasePerfOkHttpClient.enqueue(this, callback)
		// Cancelling the coroutine passes the cancellation to the callback.
		continuation.invokeOnCancellation(callback)
	}
}
