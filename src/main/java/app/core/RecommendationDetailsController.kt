package app.core

/**
 * Actions and state for the recommendation details screen; dependencies are passed straight to
 * BaseViewModel.
 */
abstract class RecommendationDetailsController(
    launchStarter: PendingChangesController,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ErrorInterceptor<*>>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract fun refresh()

    abstract fun onAgree()

    abstract fun onBack()

    abstract fun onRetry()

    abstract fun showLoading()

    abstract fun showItems(items: OrderUIModel)

    abstract fun showMessage(message: String)

    abstract fun openLink(url: String)

    /**
     * Content and footer are separate states, each observed on its own.
     */
    abstract fun getContentFlow(): ScreenState

    abstract fun getFooterFlow(): ScreenState
}
