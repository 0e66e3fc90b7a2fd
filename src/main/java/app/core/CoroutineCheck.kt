package app.core

import android.util.Log

/** Logs what a chat coroutine caught (to the Android log, with its level). */
object CoroutineCheck {
    private const val TAG = "Chat"

    fun log(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    fun logWithMessage(throwable: Throwable, message: String) {
        Log.e(TAG, message, throwable)
    }

    fun logWarning(throwable: Throwable) {
        Log.w(TAG, throwable.message, throwable)
    }

    fun logDebug(throwable: Throwable) {
        Log.d(TAG, throwable.message, throwable)
    }
}

/** The support chat's start message could not be sent. */
class ChatStartException(cause: Throwable) : Exception(cause)

/** The answer to a support chat survey could not be stored. */
class SurveyAnswerException(cause: Throwable) : Exception(cause)
