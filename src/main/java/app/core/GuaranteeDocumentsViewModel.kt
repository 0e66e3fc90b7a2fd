package app.core

/**
 * Contract for guarantee-document screens; subclasses own the state and decide what isReemit
 * changes.
 */
internal abstract class GuaranteeDocumentsViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<LoggingSubscriptionSource>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {
    abstract fun cancel()
    abstract val state: ViewState<Any>
    abstract fun handleResult(response: GuaranteeLetterUiModel, isReemit: Boolean)
    abstract fun setLoading(isLoading: Boolean)
    abstract fun dismiss()
    abstract fun reset()
}
