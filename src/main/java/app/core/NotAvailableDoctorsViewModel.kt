/*
 * Base view model that hands its four dependencies to BaseViewModel and makes subclasses implement
 * release.
 */
package app.core

abstract class NotAvailableDoctorsViewModel constructor(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router,  launchStarter,exceptionHandlers){

    abstract fun release()

}
