package app.core

/**
 * Subclasses supply the screen state and the progress, refresh and message hooks.
 */
abstract class SubscriptionBaseViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ConnectionExceptionHandler>
) : BaseViewModel(
    analyticsProvider, router, launchStarter, exceptionHandlers
) {

    protected abstract val state: ScreenState

    abstract fun showProgress()

    abstract fun refresh()

    /**
     * The message is passed as an Int, not as text.
     */
    abstract fun showMessage(message: Int)

}
