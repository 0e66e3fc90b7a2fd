package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A started tracker's reminder settings: the time text ([resultFlow]), a time picker request
 * ([stateFlow]), the duration and the days gone ([errorFlow]), whether saving is on and the
 * tracking's id ([loadingFlow]), the delete dialog ([secondaryFlow] for [primaryFlow]), the
 * notifications-off dialog ([eventFlow]), and loading while no tracker is known ([tertiaryFlow]).
 */
abstract class TrackerNotificationsViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract val primaryFlow: MutableStateFlow<String>
    abstract val secondaryFlow: MutableStateFlow<Boolean>
    abstract val tertiaryFlow: MutableStateFlow<Boolean>
    abstract val stateFlow: MutableStateFlow<Pair<Int, Int>?>
    abstract val errorFlow: MutableStateFlow<Pair<DaysDurationModel, Long>?>
    abstract val loadingFlow: MutableStateFlow<Pair<Boolean, String?>?>
    abstract val eventFlow: MutableStateFlow<Boolean>
    abstract val resultFlow: MutableStateFlow<String>

    /** Asks to delete the tracking [trackerId]. */
    abstract fun onSelect(trackerId: String)

    /** Deletes the tracking [trackerId]. */
    abstract fun onChange(trackerId: String)

    /** Closes the delete dialog. */
    abstract fun onRefresh()

    abstract fun onEvent(duration: DaysDurationModel)

    /** Closes the notifications-off dialog. */
    abstract fun onReset()

    /** Saves the reminder of the tracking [trackerId]. */
    abstract fun onRemove(trackerId: String)

    /** Asks for the time picker. */
    abstract fun onStart()

    abstract fun onScroll(hour: Int, minute: Int)

    /** The time picker is shown. */
    abstract fun onStop()

    /** Runs [action]; a failure goes to [onError], a success on to [onSuccess]. */
    protected fun safeCall(action: suspend () -> Unit, onError: (Throwable) -> Unit = ::logErrorResponse, onSuccess: () -> Unit = {}) {
        launchSafely {
            action()
            onSuccess()
        }.onError(onError)
    }
}

typealias BaseScreenViewModel4 = TrackerNotificationsViewModel
