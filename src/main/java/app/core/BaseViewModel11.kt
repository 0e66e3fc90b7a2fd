/*
 * Abstract view model over BaseViewModel that makes subclasses supply start, stop and clear hooks
 * and build their own ScreenState.
 */
package app.core

abstract class BaseViewModel11 constructor(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards WrapExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract fun onStart()

    abstract fun onStop()

    abstract override fun onCleared()

    abstract fun createState(): ScreenState
}
