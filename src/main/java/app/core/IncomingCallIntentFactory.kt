/*
 * Builds the intents that open AppActivity, either plain or for an incoming call, and parses such
 * an intent back into a ConfigBase. The action string tells the two call cases apart, and the call
 * parameters travel as a Serializable extra.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Build
import com.core.team.renins.feature.AppActivity

class IncomingCallIntentFactory(private val context: Context) : AppActivityStarter {

    override fun createAppIntent(): Intent {
        return Intent(context, AppActivity::class.java)
    }

    override fun createIncomingCallIntent(packageContext: Context, initParams: IncomingCallInitParams) =
        Intent(packageContext, AppActivity::class.java)
            .setAction(INCOMING_CALL_ACTION)
            .putExtra(INCOMING_CALL_PARAMS, initParams)

    override fun createIncomingCallReceivedIntent(packageContext: Context, initParams: IncomingCallInitParams) =
        Intent(packageContext, AppActivity::class.java)
            .setAction(INCOMING_CALL_RECEIVED_ACTION)
            .putExtra(INCOMING_CALL_PARAMS, initParams)

    fun parseIncomingCallIntent(intent: Intent?): ConfigBase {
        return when (intent?.action) {
            // A missing intent or action, an unknown action, or call params that are absent or of
            // another type all give NoAction.
            INCOMING_CALL_ACTION -> intent.getIncomingCallParams()?.let(::IncomingCall)
                ?: NoAction
            INCOMING_CALL_RECEIVED_ACTION -> intent.getIncomingCallParams()?.let(::IncomingCallReceived)
                ?: NoAction
            else -> NoAction
        }
    }

    fun Intent.getIncomingCallParams(): IncomingCallInitParams? {
        // From API 33 the typed getSerializableExtra is used; older versions use the deprecated
        // untyped one with a safe cast.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getSerializableExtra(INCOMING_CALL_PARAMS, IncomingCallInitParams::class.java)
        } else {
            @Suppress("DEPRECATION")
            getSerializableExtra(INCOMING_CALL_PARAMS) as? IncomingCallInitParams
        }
    }

    /**
     * The create and parse methods share these values, so changing one value changes both ends.
     */
    private companion object {
        const val INCOMING_CALL_ACTION = "INCOMING_CALL_INTENT_ACTION"
        const val INCOMING_CALL_RECEIVED_ACTION = "INCOMING_CALL_RECEIVED_INTENT_ACTION"
        const val INCOMING_CALL_PARAMS = "IncomingCallInitParams"
    }
}
