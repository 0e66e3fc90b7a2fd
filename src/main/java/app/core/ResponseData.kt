/*
 * Holds one HTTP response's status, headers, protocol, body and coroutine context.
 */
package app.core

import io.ktor.http.HttpProtocolVersion
import kotlin.coroutines.CoroutineContext

class ResponseData(
    val statusCode: HttpStatus,
    val requestTime: Timestamp,
    val headers: HeaderEntries,
    val version: HttpProtocolVersion,
    val body: Any,
    val callContext: CoroutineContext,
) {
    val responseTime: Timestamp = createDeferred()

    /**
     * Shows only the status code; headers and body are left out.
     */
    override fun toString(): String = "HttpResponseData=(statusCode=$statusCode)"
}
