/*
 * Wraps a text body as a byte result. The text is encoded once, at construction, and the content
 * type and optional HTTP status are returned as extras and details.
 */
package app.core

import io.ktor.http.HttpStatusCode

class TextContent(
    private val text: String,
    private val contentType: ContentType,
    private val status: HttpStatusCode? = null
) : BaseResult2.BytesResult() {
    // Encoded with the content type's charset, falling back to UTF-8
    private val bytes = text.encodeToBytes(getExtras().charsetOf() ?: Charsets.UTF_8)

    override fun getTimestamp(): Long = bytes.size.toLong()

    override fun getExtras(): ContentType = contentType

    override fun getDetails(): HttpStatusCode? = status

    override fun getPayload(): ByteArray = bytes

    /**
     * Shows at most the first 30 characters of the text.
     */
    override fun toString(): String = "TextContent[${getExtras()}] \"${text.take(30)}\""
}
