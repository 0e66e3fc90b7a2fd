package app.core

abstract class BaseAuthViewModel2(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val state: UiStateFlow<QuestionState>

    /**
     * Actions arrive as QuestionState, the same type the state flow emits.
     */
    abstract fun onAction(action: QuestionState)

    abstract fun onRetry()

}
