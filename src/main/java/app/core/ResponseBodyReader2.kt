/*
 * Reads an HTTP response body as text, decoding it with the response charset or, if that is
 * absent, a fallback that defaults to UTF-8.
 */
package app.core

import io.ktor.client.statement.HttpResponse
import java.nio.charset.Charset
import kotlin.reflect.typeOf

abstract class ResponseBodyReader2 {
    companion object {
        suspend fun readText(
            response: HttpResponse,
            fallback: Charset = Charsets.UTF_8,
        ): String {
            val charset = response.getCharset() ?: fallback
            val decoder = charset.newDecoder()
            // The reified type may be unavailable at runtime, so it is optional
            val type = try {
                typeOf<BodySource>()
            } catch (e: Throwable) {
                null
            }
            // The body is requested as a BodySource, with type info that carries the reflected
            // type when typeOf succeeded and null otherwise.
            val source = response.documentSource().body(TypeInfo(BodySource::class, type)) as BodySource
            return decoder.decodeInput(source)
        }

        fun HttpResponse.bodySource(): RequestContext = documentSource().requestContext()
    }
}
