/*
 * Abstract view model base: subclasses supply the appointment organization state flow through
 * getState and reload it through refresh.
 */
package app.core

abstract class AppointmentOrganizationViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract fun getState(): UiStateFlow<AppointmentOrganizationState>

    abstract fun refresh()
}
