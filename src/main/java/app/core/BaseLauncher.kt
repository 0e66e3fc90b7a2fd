package app.core

/** Opens a consultation's doctor chat or its anamnesis survey. */
abstract class BaseLauncher(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ErrorHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract fun openDoctorChat()

    abstract fun openFeedback()
}
