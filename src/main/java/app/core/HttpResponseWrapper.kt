package app.core

import kotlin.coroutines.CoroutineContext

/**
 * Every field is read from responseData once, at construction.
 */
internal class HttpResponseWrapper(
    override val call: DocumentSource,
    responseData: ResponseData
) : ApiResponse() {
    override val coroutineContext: CoroutineContext = responseData.callContext

    override val status: ErrorCode = responseData.statusCode

    override val protocolVersion: ProtocolVersion = responseData.version

    override val requestTime: Timestamp = responseData.requestTime

    override val responseTime: Timestamp = responseData.responseTime

    /**
     * A body that is not a Channel falls back to Channel.Default, so attributes is never null.
     */
    override val attributes: Channel = responseData.body as? Channel ?: Channel.Default.get()

    override val headers: AppScope = responseData.headers
}
