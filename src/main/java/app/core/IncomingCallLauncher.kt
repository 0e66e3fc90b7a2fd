/*
 * Starts the incoming-call service by passing serialized parameters in an intent, and stops it
 * after a fixed delay on a background scope, logging any failure. readInitParams reads the same
 * extra back from an intent, using the typed API on Android 13 and later.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Build
import com.core.team.incomingcall.impl.ui.service.IncomingCallService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Starts and stops [IncomingCallService].
 */
class IncomingCallLauncher(
    private val context: Context,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    private val contextProvider: DispatcherProvider
) : IncomingCallStarter {

    /**
     * Created on first stop, and SupervisorJob keeps one failed stop from cancelling later ones.
     */
    private val scope by lazy {
        CoroutineScope(contextProvider.getIoContext() + SupervisorJob())
    }

    override fun startService(initParams: IncomingCallInitParams) {
        Intent(context, IncomingCallService::class.java).apply {
            action = "START_SERVICE_ACTION"
            putExtra(EXTRA_PARAMS, initParams)
            context.startService(this)
        }
    }

    override fun stopService2() {
        scope.launch {
            try {
                // Each call starts its own delayed stop, and none cancels an earlier one, so two
                // calls issue two stopService requests about 3000 ms later.
                delay(STOP_SERVICE_DELAY)

                context.stopService(
                    Intent(context, IncomingCallService::class.java)
                )
            } catch (e: Exception) {
                nonFatalExceptionsLogger.log(e)
                Logger.logE(e.stackTraceToString())
            }
        }
    }

    /**
     * Yields null when the intent is null, the extra is absent, or the extra is not
     * IncomingCallInitParams.
     */
    fun readInitParams(intent: Intent?): IncomingCallInitParams? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getSerializableExtra(
                EXTRA_PARAMS,
                IncomingCallInitParams::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.getSerializableExtra(EXTRA_PARAMS) as? IncomingCallInitParams
        }

    companion object {
        private const val EXTRA_PARAMS = "IncomingCallServiceInitParams"

        private const val STOP_SERVICE_DELAY = 3000L
    }
}
