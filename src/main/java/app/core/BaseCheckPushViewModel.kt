package app.core

import app.core.Sv1

/**
 * Shared push-check contract that the screen drives through these actions.
 */
abstract class BaseCheckPushViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<GlobalExceptionHandler>
): BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /**
     * The star projections let each subclass pick its own payload type for these three states.
     */
    abstract val primaryState:Sv1<*>
    abstract val secondaryState:Sv1<*>
    abstract val tertiaryState:Sv1<*>

    abstract fun onRetry()
    abstract fun setPushEnabled(enabled:Boolean)
    abstract fun setNotificationsVisible(visible:Boolean)
    abstract fun closePushCheck()
    abstract fun openPushSettings()
    abstract fun logResult(equalsValues:Boolean,event:String,showRetry:String)

}
