/*
 * Abstract view model that forwards its arguments to BaseViewModel, router before launchStarter,
 * and leaves start, stop, resume and pause hooks to subclasses.
 */
package app.core

abstract class BaseRouterViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: Router,
    exceptionHandlers: List<AppExceptionHandler>,
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers,
) {
    abstract fun onStart()

    abstract fun onStop()

    abstract fun onResume()

    abstract fun onPause()
}
