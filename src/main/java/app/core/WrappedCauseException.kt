/*
 * Throwable wrapping another as its cause, with cause.toString() as its message.
 */
package app.core

class WrappedCauseException(cause: Throwable) : Throwable(cause)
