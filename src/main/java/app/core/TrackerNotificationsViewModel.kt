package app.core

/**
 * A started tracker's reminder settings ([BaseScreenViewModel4]): the time text ([resultFlow]), a
 * time picker request ([stateFlow]), the duration and the days gone ([errorFlow]), whether saving
 * is on and the tracking's id ([loadingFlow]), the delete dialog ([secondaryFlow] for
 * [primaryFlow]), the notifications-off dialog ([eventFlow]), and loading while no tracker is
 * known ([tertiaryFlow]).
 */
abstract class TrackerNotificationsViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseScreenViewModel4(launchStarter, analyticsProvider, router, exceptionHandlers) {

    /** Runs [action]; a failure goes to [onError], a success on to [onSuccess]. */
    protected fun safeCall(action: suspend () -> Unit, onError: (Throwable) -> Unit = ::logErrorResponse, onSuccess: () -> Unit = {}) {
        launchSafely {
            action()
            onSuccess()
        }.onError(onError)
    }
}
