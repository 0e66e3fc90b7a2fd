package app.core

import android.content.Context
import android.content.Intent

/**
 * The intents that open the app at its launcher activity (a push's tap sets its target on it):
 * plainly, or on a doctor's call ([IncomingCallIntentFactory]).
 */
interface AppActivityStarter {
    fun createAppIntent(): Intent

    fun createLaunchIntent(): Intent = createAppIntent()

    /** The incoming call screen (the call notification's full-screen intent). */
    fun createIncomingCallIntent(packageContext: Context, initParams: IncomingCallInitParams): Intent

    /** The call accepted: the consultation's chat with the call. */
    fun createIncomingCallReceivedIntent(packageContext: Context, initParams: IncomingCallInitParams): Intent

    fun buildCallScreenIntent(packageContext: Context, initParams: IncomingCallInitParams) =
        createIncomingCallIntent(packageContext, initParams)

    fun buildAcceptCallIntent(packageContext: Context, initParams: IncomingCallInitParams) =
        createIncomingCallReceivedIntent(packageContext, initParams)
}
