package app.core

/**
 * A failed request for the sign-in SMS code, logged as non-fatal; the failure is its cause.
 */
class WrappedException6(nonFatal: Throwable) : Throwable(cause = nonFatal)
