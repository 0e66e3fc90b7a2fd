package app.core

/**
 * Subclasses must implement every handler and all eight flow getters. The constructor takes
 * launchStarter first but passes analyticsProvider first to BaseViewModel.
 */
abstract class BaseScreenViewModel4(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract fun onSelect(option: String)
    abstract fun onChange(query: String)
    abstract fun onRefresh()
    abstract fun onEvent(duration: DaysDurationModel)
    abstract fun onReset()
    abstract fun onRemove(type: String)
    abstract fun onStart()
    abstract fun onScroll(direction: Int, id: Int)
    abstract fun onStop()
    abstract fun getStateFlow(): ScreenState
    abstract fun getErrorFlow(): ScreenState
    abstract fun getLoadingFlow(): ScreenState
    abstract fun getEventFlow(): ScreenState
    abstract fun getResultFlow(): ScreenState
    abstract fun getSecondaryFlow(): ScreenState
    abstract fun getPrimaryFlow(): ScreenState
    abstract fun getTertiaryFlow(): ScreenState
}
