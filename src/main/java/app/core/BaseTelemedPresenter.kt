/*
 * Abstract view-model base that passes its four collaborators to BaseViewModel and requires
 * subclasses to supply lifecycle, loading, state and dialog handlers.
 */
package app.core

abstract class BaseTelemedPresenter(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<AppExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract fun onCreate()

    abstract fun onPause()

    abstract fun onStop()

    abstract fun refreshModel()

    abstract fun setLoading(isLoading: Boolean)

    abstract fun createState(): ScreenState

    abstract fun dismissAlertDialog()
}
