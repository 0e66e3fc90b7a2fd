/*
 * Writes each message to the Logger2 instance under the tag SampleSdkLog and to the Crashlytics
 * log. logError and logWarning also record a non-fatal exception built from the message.
 */
package app.core

import com.google.firebase.crashlytics.ktx.crashlytics

object DebugLogger {
    /** This logger, as the SDK's code reaches it. */
    val shared: DebugLogger get() = this

    fun logDebug(message: String) {
        Logger2.LoggerInstance.tag("SampleSdkLog").debug(message)
        com.google.firebase.ktx.Firebase.crashlytics.log(message)
    }

    fun logError(message: String, exception: Throwable? = null) {
        Logger2.LoggerInstance.tag("SampleSdkLog").warning(message)
        with(com.google.firebase.ktx.Firebase.crashlytics) {
            log(message)
            if (exception != null) {
                // The cause becomes the wrapped exception so that its stack trace goes with the
                // report.
                recordException(Exception(message, exception))
            } else {
                recordException(Exception(message))
            }
        }
    }

    fun logWarning(message: String) {
        Logger2.LoggerInstance.tag("SampleSdkLog").error(message)
        com.google.firebase.ktx.Firebase.crashlytics.log(message)
        com.google.firebase.ktx.Firebase.crashlytics.recordException(Exception(message))
    }
}
