package app.core

/**
 * Reports a handled error that the app survives, so it is seen without a crash. The app calls it
 * under several names; each reports as [recordError] does.
 */
interface NonFatalExceptionsLogger {
    fun recordError(e: Throwable)

    fun log(throwable: Throwable) = recordError(throwable)

    fun logException(throwable: Throwable) = recordError(throwable)

    fun record(throwable: Throwable) = recordError(throwable)
}
