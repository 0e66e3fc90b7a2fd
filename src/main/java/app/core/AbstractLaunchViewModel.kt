package app.core

/**
 * Adds nothing of its own; it passes its constructor arguments to BaseViewModel in that class's
 * order.
 */
abstract class AbstractLaunchViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
)
