package app.core

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

internal suspend fun Call.awaitCall(): Response =
    suspendCancellableCoroutine { cont ->
        val callback = OkCallback(
            call = this,
            continuation = cont,
        )
        // Enqueued through the Firebase Performance wrapper so that the request's network metrics
        // are recorded.
        FirebasePerfOkHttpClient.enqueue(
            this,
            callback
        )
        // The callback also cancels the call when the coroutine is cancelled.
        cont.invokeOnCancellation(callback)
    }
