/*
 * Abstract base for screen view models that passes its dependencies to BaseViewModel and makes
 * subclasses supply refresh, intent, back, loading and progress handling, plus one ScreenState for
 * each screen region.
 */
package app.core

/**
 * BaseViewModel takes these in a different order, with router before launchStarter.
 */
abstract class BaseScreenViewModel2(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract fun refresh()
    abstract fun handleIntent(daysDuration: DaysDurationModel)
    abstract fun onBackPressed()
    abstract fun showLoading()
    abstract fun updateProgress(progress: Int, max: Int)
    abstract fun dismiss()
    abstract fun getTitleState(): ScreenState
    abstract fun getContentState(): ScreenState
    abstract fun getButtonState(): ScreenState
    abstract fun getFooterState(): ScreenState
    abstract fun getErrorState(): ScreenState
}
