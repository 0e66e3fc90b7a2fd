/*
 * Adapts a ResponseData into a Ktor HttpResponse for the given call. Status, protocol version,
 * timestamps, headers and call context are copied once, at construction, so later changes to
 * responseData do not show here.
 */
package app.core

import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import kotlin.coroutines.CoroutineContext

internal class HttpResponseWrapper(
    override val call: HttpClientCall,
    responseData: ResponseData
) : HttpResponse() {
    override val coroutineContext: CoroutineContext = responseData.callContext

    override val status: HttpStatusCode = responseData.statusCode

    override val protocolVersion: HttpProtocolVersion = responseData.version

    override val requestTime: Timestamp = responseData.requestTime

    override val responseTime: Timestamp = responseData.responseTime

    /**
     * Uses the body itself when it is a Channel; for any other body, including null, it falls back
     * to Channel.Default.get().
     */
    override val attributes: Channel = responseData.body as? Channel ?: Channel.Default.get()

    override val headers: AppScope = responseData.headers
}
