/*
 * Sets the receiver's cause through initCause, which fails if a cause was already set.
 */
package app.core

fun Throwable.attachCause(cause: Throwable) {
    initCause(cause)
}
