/*
 * Filters non-fatal errors before they reach Crashlytics. The first matching rule sends an error
 * to the local log instead, and any other error is recorded.
 */
package app.core

import com.core.team.renins.domain.core.ApiException
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsExceptionFilter(
    private val firebaseCrashlytics: FirebaseCrashlytics
) : NonFatalExceptionsLogger {
    // Errors matching one of these rules are only logged, not sent to Crashlytics
    private val rules: List<ExceptionRule> = listOf(
        ExceptionRule("Authorization required",
            rule = {
                it.cause is ApiException && it.message == "401"
            }
        )
    )

    override fun recordError(e: Throwable) {
        // Rules are tried in list order, and only the first match is named. For example, a
        // throwable with message "401" and an ApiException cause is only logged.
        val rule = rules.firstOrNull { it.rule(e) }

        if (rule != null) {
            Logger2.instance.log("Error excluded by rule ${rule.title}: $e")
        } else {
            firebaseCrashlytics.recordException(e)
        }
    }
}
