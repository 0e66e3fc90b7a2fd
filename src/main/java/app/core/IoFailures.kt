package app.core

/**
 * True for the AssertionError some Android versions throw from a socket call ("getsockname
 * failed") that is really an I/O failure, so readers can rethrow it as an IOException.
 */
internal fun AssertionError.isIoFailure(): Boolean =
    cause != null && message?.contains("getsockname failed") == true
