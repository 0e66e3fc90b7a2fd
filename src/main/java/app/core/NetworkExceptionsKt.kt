/*
 * Builds a SocketTimeoutException with a cause, because its constructor takes only a message.
 */
package app.core

import java.net.SocketTimeoutException

fun createSocketTimeoutException(message: String, cause: Throwable?): SocketTimeoutException {
    val result = SocketTimeoutException(message)

    result.initCause(cause)

    return result
}
