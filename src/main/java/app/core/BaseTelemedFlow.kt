package app.core

/**
 * Arguments reach BaseViewModel with router before launchStarter, not in this constructor's order.
 */
internal abstract class BaseTelemedFlow(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract fun onReady()
    abstract fun onStart()
    /**
     * Every open...Route returns a nullable ScreenState, so callers must handle a null route.
     */
    abstract fun openErrorRoute(): ScreenState?
    abstract fun openWelcomeRoute(): ScreenState?
    abstract fun onTabSelected(index: Int)
    abstract fun openHomeRoute(): ScreenState?
    abstract fun openAppointmentsRoute(): ScreenState?
    abstract fun onRetry()
    abstract fun openBackRoute(): ScreenState?
    abstract fun openDetailsRoute(): ScreenState?
    abstract fun openDeniedRoute(): ScreenState?
    abstract fun openCalendarRoute(): ScreenState?
    abstract fun openGrantedRoute(): ScreenState?
    abstract fun openSupportRoute(): ScreenState?
    abstract fun openChatRoute(): ScreenState?
}
