/*
 * Declares the contract for the telemed doctor flow's view models and passes its four dependencies
 * on to BaseViewModel, with router ahead of launchStarter. Subclasses must supply the loading and
 * doctor actions, the tab and like handlers, and one StateValue per navigation target.
 */
package app.core

abstract class BaseTelemedFlow(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract fun showLoading()
    abstract fun loadDoctor()
    /**
     * The doctor page's states (TelemedDoctorScreen reads them, the view model sets them).
     */
    abstract val openErrorRoute: StateValue<String>
    /**
     * A null value here, unlike the non-null String routes, can stand for no pending welcome
     * navigation.
     */
    abstract val openWelcomeRoute: StateValue<String?>
    abstract fun onTabSelected(index: Int)
    abstract val openHomeRoute: StateValue<Boolean>
    abstract val openAppointmentsRoute: StateValue<Boolean>
    abstract fun onDoctorLikeClicked()
    abstract val openBackRoute: StateValue<String>
    abstract val openDetailsRoute: StateValue<Boolean>
    /**
     * Nullable like openWelcomeRoute, so this route can also be left empty.
     */
    abstract val openDeniedRoute: StateValue<DoctorRating?>
    abstract val openCalendarRoute: StateValue<String>
    abstract val openGrantedRoute: StateValue<List<String>>
    abstract val openSupportRoute: StateValue<AppointmentRequest?>
    abstract val openChatRoute: StateValue<TelemedScreenType?>
}
