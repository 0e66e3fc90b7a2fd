package app.core

/**
 * A failed ESIA sign-in (the web page, its result or the code exchange), logged as non-fatal; the
 * failure is its cause.
 */
class EsiaNonFatalException(cause: Throwable) : Throwable(cause = cause)
