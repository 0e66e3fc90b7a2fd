package app.core

/**
 * Throwable(cause) sets the message to cause.toString().
 */
class WrappedThrowable(cause: Throwable) : Throwable(cause)
