package app.core

/**
 * A failure the screen recovered from (a route or a chat that could not be loaded), logged as
 * non-fatal; the failure is its cause.
 */
class NonFatalException(cause: Throwable) : Throwable(cause = cause)
