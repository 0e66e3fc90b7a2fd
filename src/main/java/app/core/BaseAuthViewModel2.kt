package app.core

abstract class BaseAuthViewModel2(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val state: UiStateFlow<QuestionsState>

    /**
     * Actions arrive as QuestionsState, the same type the state flow emits.
     */
    abstract fun onAction(action: QuestionsState)

    abstract fun onRetry()

    /** The questions screen's close button. */
    abstract fun onCloseCkicked()

    /** The user picked [question] on the questions screen. */
    abstract fun onCardClicked(question: Question)

}
