/*
 * Wraps an HttpEngine built on the shared default dispatcher; without arguments it keeps up to
 * five idle connections alive for five minutes, and shutdown passes straight to the engine.
 */
package app.core

import java.util.concurrent.TimeUnit

internal class HttpClientHolder(
    val delegate: HttpEngine
) {
    fun shutdown() = delegate.shutdown()

    constructor() : this(5, 5, TimeUnit.MINUTES)

    constructor(
        keepAliveConnections: Int,
        keepAliveDuration: Long,
        timeUnit: TimeUnit
    ) : this(
        HttpEngine(
            dispatcher = Defaults.dispatcher,
            keepAliveConnections = keepAliveConnections,
            keepAliveDuration = keepAliveDuration,
            timeUnit = timeUnit
        )
    )
}
