/*
 * Pairs a different HttpClientCall with an existing request context, so the result reports that
 * call while keeping the original request's attributes, headers, method, URL and coroutine
 * context.
 */
package app.core

import io.ktor.client.call.HttpClientCall
import io.ktor.http.Url
import kotlin.coroutines.CoroutineContext

/**
 * Http request that delegates property reads to [origin] but overrides [call].
 */
class DelegatingHttpRequest(override val call: HttpClientCall, private val origin: RequestContext) : RequestContext {
    /**
     * Each getter forwards to origin on every read instead of copying at construction.
     */
    override val attributes: InstanceRegistry
        get() = origin.attributes

    override val coroutineContext: CoroutineContext
        get() = origin.coroutineContext

    override val headers: HeaderEntries
        get() = origin.headers

    override val method: HttpMethod
        get() = origin.method

    override val url: Url
        get() = origin.url
}
