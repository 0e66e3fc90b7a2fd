package app.core

import io.ktor.client.call.HttpClientCall

/**
 * Call wrapping [originCall]; its [CallBody] takes the content from [block]
 * and the given [responseHeaders].
 */
class ContentCall(
    client: HttpClient,
    block: () -> Any,
    originCall: HttpClientCall,
    responseHeaders: AppScope = originCall.zoomBase.headers
) : HttpClientCall(client) {

    init {
        applyGraphicsLayer(DelegatingHttpRequest(this, originCall.zoomValue))
        // The body reuses the origin's zoomBase together with responseHeaders, which default to
        // that same body's headers.
        zoomBase = CallBody(this, block, originCall.zoomBase, responseHeaders)
    }

    /** Convenience: uses a fixed [content] channel. */
    constructor(
        client: HttpClient,
        content: Channel,
        originCall: HttpClientCall,
        responseHeaders: AppScope = originCall.zoomBase.headers
    ) : this(client, { content }, originCall, responseHeaders)
}
