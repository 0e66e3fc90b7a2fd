/*
 * An HttpClientCall whose response body is kept in a byte array; since oneShot is false and
 * readBody builds a new source from those bytes on each call, the body can be read more than once.
 */
package app.core

import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse

internal class BufferedResponseBody(
    client: HttpClient,
    request: RequestContext,
    response: HttpResponse,
    private val responseBody: ByteArray
) : HttpClientCall(client) {

    init {
        setRequest(RequestBodySource(this, request))
        setResponse(ByteArrayHttpResponse(this, responseBody, response))
    }

    override val oneShot: Boolean = false

    override suspend fun readBody(): RawSource =
        SourceFactory.fromBytes(responseBody)
}
