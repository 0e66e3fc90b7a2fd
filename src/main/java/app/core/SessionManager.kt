package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/** What the services screen reads: the services of the consultation, and "Понятно". */
typealias FeatureViewModel = RulesViewModel
typealias UiStateSource = kotlinx.coroutines.flow.StateFlow<List<String>>
/** The booked consultation the services screen shows, handed on to the success page. */
data class CalendarInitParams(val appointment: TelemedAppointmentScreen) : InitParams

/** The telemedicine screens under the name the services screen's factory gives them. */
interface AppointmentScreensStarter : TelemedScreensStarter

/** The services that go with the booked consultation; "Понятно" goes on to the booking's success page. */
class SessionManager(
    private val params: CalendarInitParams,
    private val appointmentScreensStarter: AppointmentScreensStarter,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    screenRouter: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : RulesViewModel(analyticsProvider, launchStarter, screenRouter, exceptionHandlers) {
    override val uiState = MutableStateFlow(params.appointment.recommendations)

    override fun reload() {
        uiState.value = params.appointment.recommendations
    }

    override fun onClosePressed() = router.replaceCurrent(appointmentScreensStarter.create(params.appointment))
}
