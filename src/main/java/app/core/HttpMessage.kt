/*
 * Mutable message holder whose body, when never set, reads as a new, unstored logger on each
 * access.
 */
package app.core

internal class HttpMessage {
    var headers = mutableListOf<Any>()

    val trailers = mutableListOf<Any>()

    var body: LogSink2
        get() = bodyBacking ?: LoggerProvider.createSlf4jLogger(LogSink2)
        set(value) {
            bodyBacking = value
        }

    var bodyBacking: LogSink2? = null

    var state = LogLevel.HEADERS
}
