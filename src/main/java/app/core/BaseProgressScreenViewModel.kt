/*
 * Declares what a progress screen's view model must provide on top of BaseViewModel: a screen
 * state, an enabled toggle, key-value string storage, a progress setter and timed event reporting.
 */
package app.core

/**
 * Dependencies are forwarded to BaseViewModel. Subclasses supply the state, progress and event
 * reporting.
 */
abstract class BaseProgressScreenViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(
    router = router,
    analyticsProvider = analyticsProvider,
    launchStarter = launchStarter,
    exceptionHandlers = exceptionHandlers,
) {

    abstract val state: ScreenState

    abstract fun setEnabled(enabled: Boolean)

    abstract fun saveValue(key: String, value: String)

    abstract fun setProgress(progress: Float)

    /**
     * The start and end times arrive as raw longs, so implementations decide their unit and how to
     * derive a duration from them.
     */
    abstract fun reportEvent(
        enabled: Boolean,
        startTime: Long,
        endTime: Long,
        eventName: String,
    )

}
