/*
 * Walks past nested cancellation wrappers to the first other cause, else returns the receiver.
 */
package app.core

import java.util.concurrent.CancellationException

fun Throwable.unwrapCancellation(): Throwable {
    var current: Throwable? = this
    while (current is CancellationException) {
        if (current == current.cause) {
            return this
        }
        current = current.cause
    }
    return current ?: this
}
