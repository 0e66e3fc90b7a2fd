/*
 * Passes a Ktor call's request content to RequestExecutor, reads the whole response body into
 * memory, and wraps those bytes with the call's content type, disposition and request.
 */
package app.core

import io.ktor.client.call.HttpClientCall

object DocumentLoader {
    suspend fun loadDocument(source: HttpClientCall): BufferedResponseBody {
        val okHttp3Request = source.request.content
        val responseBody = RequestExecutor.execute(okHttp3Request)
        val bytes = ResponseBodyReader.readBytes(responseBody)
        return BufferedResponseBody(
            contentType = source.contentType,
            contentDisposition = source.contentDisposition,
            request = source.request,
            bytes = bytes,
        )
    }
}
