package app.core

import java.io.IOException

internal class ContinuationCallback(
    val requestData: Resettable,
    val continuation: FrameContinuation<HttpResponse>
) : HttpCallback {

    override fun onFailure(call: HttpCall2, e: IOException) {
        // A cancelled continuation is never resumed, so the failure is dropped.
        if (continuation.isCancelled) return
        continuation.resumeWith(Result.failure(RequestErrors.create(requestData, e)))
    }

    override fun onResponse(call: HttpCall2, response: HttpResponse) {
        // A response for a cancelled call is discarded without resuming.
        if (!call.isCanceled())
            continuation.resumeWith(Result.success(response))
    }
}
