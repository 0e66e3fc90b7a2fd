/*
 * Forwards Logger2 messages to Firebase Crashlytics as custom log lines attached to crash reports.
 */
package app.core

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogTree(
    private val crashlytics: com.google.firebase.crashlytics.FirebaseCrashlytics
) : Logger2.Tree() {

    // Only error and debug messages are forwarded to Crashlytics.
    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        if (priority != Log.ERROR && priority != Log.DEBUG) {
            return
        }
        // Only the message text is sent. The tag and throwable are not passed on.
        crashlytics.log(message)
    }
}
