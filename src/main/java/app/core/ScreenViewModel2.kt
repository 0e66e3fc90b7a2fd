/*
 * Base for screen view models that expose a screen state and a refresh action on top of
 * BaseViewModel.
 */
package app.core

abstract class ScreenViewModel2(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /**
     * One-off events a screen can react to: an error with optional text, or dismissal.
     */
    sealed class ScreenEvent {
        class ShowError(val description: String?) : ScreenEvent()
        object Dismiss : ScreenEvent()
    }


    abstract val state: ScreenState
    abstract fun refresh()

}
