package app.core

/*
* Базовая бработка выбора вкладки
* */
internal abstract class BaseHomeViewModel2(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val screenState: ScreenState

    abstract val navigationEvents: ScreenState

    abstract val errorEvents: ScreenState

    abstract val effects: ScreenState

    /**
     * HomeFragment passes the system notification setting here each time its view is created.
     */
    abstract fun setNotificationsEnabled(isEnabled: Boolean)

    abstract fun reset()
}
