package app.core

/** A failure to save the new PIN, reported as non-fatal. */
class PinSetupException(cause: Throwable) : Exception(cause)
