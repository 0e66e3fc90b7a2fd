/*
 * Abstract base view model that exposes loading, items, error and refreshing as ScreenState values
 * and makes subclasses handle notification status and reset, passing its dependencies straight to
 * BaseViewModel.
 */
package app.core

/*
* Базовая бработка выбора вкладки
* */
internal abstract class SelectSubscriptionViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val isLoading: ScreenState

    abstract val items: ScreenState

    abstract val errorMessage: ScreenState

    abstract val isRefreshing: ScreenState

    abstract fun setNotificationsEnabled(isEnabled: Boolean)

    abstract fun reset()
}
