/*
 * Suspends until an OkHttp call finishes, enqueuing it through Firebase Performance's OkHttp
 * wrapper and linking coroutine cancellation to the shared callback.
 */
package app.core

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

suspend fun Call.await(): Response {
	return suspendCancellableCoroutine { continuation ->
		val callback = OkCallback(
			call = this,
			continuation = continuation,
		)
		FirebasePerfOkHttpClient.enqueue(this, callback)
		// The same callback object also serves as the coroutine's cancellation handler.
		continuation.invokeOnCancellation(callback)
	}
}
