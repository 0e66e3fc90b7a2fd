/*
 * Sends log calls to AppMetrica: warnings and errors are reported as errors, and all other
 * priorities as events.
 */
package app.core

import io.appmetrica.analytics.AppMetrica

class AppMetricaLogger : Logger2.Tree() {

    // Log.WARN and Log.ERROR
    private val reportErrorLevels = listOf(5, 6)

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val messageText = buildString {
            // For example, tag "Net" with message "timeout" gives "[Net] timeout"; a null tag adds
            // no prefix.
            tag?.let { append("[").append(it).append("] ") }
            append(message)
        }

        if (priority in reportErrorLevels) {
            AppMetrica.reportError(messageText, t)
        } else {
            AppMetrica.reportEvent(messageText)
        }
    }
}
