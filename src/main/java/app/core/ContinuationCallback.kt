/*
 * Bridges an OkHttp callback to a suspended coroutine by resuming it with the response, or with an
 * error built from the request data and the IOException.
 */
package app.core

import io.ktor.client.request.HttpRequestData
import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class ContinuationCallback(
    val requestData: HttpRequestData,
    val continuation: CancellableContinuation<Response>
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // A continuation that is already cancelled is not resumed with the error.
        if (continuation.isCancelled) return
        continuation.resumeWith(Result.failure(RequestErrors.create(requestData, e)))
    }

    override fun onResponse(call: Call, response: Response) {
        // A response to a cancelled call is not delivered.
        if (!call.isCanceled())
            continuation.resumeWith(Result.success(response))
    }
}
