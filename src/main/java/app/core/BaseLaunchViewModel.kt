/*
 * Extends BaseViewModel with abstract members each launch screen must supply: a screen state and
 * handlers for launch, error messages and blocking.
 */
package app.core

abstract class BaseLaunchViewModel(
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val uiState: ScreenState

    abstract fun onLaunch()

    abstract fun onError(message: String)

    abstract fun setBlocking(isBlocking: Boolean)

}
