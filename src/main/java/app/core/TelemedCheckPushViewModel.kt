package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The check-push screen's state ([TelemedCheckPushScreen]). */
typealias CheckPushState = TelemedCheckPushStateUi

/** The check-push view model under the name its fragment holds it by. */
typealias CheckPushViewModel = TelemedCheckPushViewModel

/**
 * The check-push screen after a booking: what [TelemedCheckPushScreen] reports, turned into the
 * steps a view model takes (the reminder's notifications, the calendar, the survey, home).
 */
abstract class TelemedCheckPushViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ErrorHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val _state: MutableStateFlow<CheckPushState>

    val uiState: StateFlow<CheckPushState> get() = _state

    abstract fun init()

    /** "Thanks", with notifications on ([isGranted]) or off. */
    abstract fun onPermissionResult(isGranted: Boolean)

    abstract fun addEventToCalendar()

    /** The screen is back (from the notification settings, too): whether notifications are on. */
    abstract fun handleCalendarResult(isPermissionGranted: Boolean)

    abstract fun navigateHome()

    abstract fun hideLoading()

    abstract fun showCalendarPermissionError()

    abstract fun onCloseClick()

    abstract fun navigateToFeedback()

    /** The user agreed to turn notifications on: the screen opens their settings. */
    abstract fun onCalendarPermissionRequested()

    /** The reminder was asked for while notifications are off: the screen asks to turn them on. */
    abstract fun onPermissionDenied()

    fun loadData() = init()

    fun goodButtonClicked(isEnabled: Boolean) = onPermissionResult(isEnabled)

    fun setNotificationsEnabled(isEnabled: Boolean) = handleCalendarResult(isEnabled)

    fun onRemindIn15Clicked() = onPermissionDenied()

    fun onPositiveSelect() = onCalendarPermissionRequested()

    fun onNegativeSelect() = onCloseClick()

    fun onNotificationsSettingsOpened() = hideLoading()

    /** Both calendar permissions are granted. */
    fun onPermissionsGranted() = addEventToCalendar()

    fun onPermissionsDenied() = showCalendarPermissionError()

    fun onTakeSurveyClicked() = navigateToFeedback()

    fun onBackPressed() = navigateHome()

    interface CheckPushViewModelFactory {
        fun create(initParams: TelemedAppointmentScreen): TelemedCheckPushViewModel
    }
}
