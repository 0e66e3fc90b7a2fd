/*
 * View model for the screen shown after feedback: at creation it logs a feedback-done event when a
 * consultation type is present, and on appear or disappear it sends unauthorized users to a new
 * launch root and authorized ones back into the app. Both transitions set the boolean state to
 * true; retry resets it to false.
 */
package app.core

internal class HomePresenter constructor(
    private val homeStarter: HomeStarter,
    private val inAppReview: InAppReviewHelper,
    private val initParams: FeedbackResultInitParams,
    private val authInteractor: AuthInteractor,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>,
) : BaseDoctorViewModel(analyticsProvider, launchStarter, router, exceptionHandlers) {

    override val state = StateFactory.createState(false)

    init {
        initParams.consultationType?.let {
            analyticsProvider.logEvent(AnalyticsEvent.TelemedFeedbackDone(it))
        }
    }

    interface Factory2 {

        fun create(initParams: FeedbackResultInitParams): HomePresenter
    }

    override fun onAppeared() {
        state.value = true
        if (!authInteractor.isAuthorized()) {
            router.newRootWith(launchStarter.createScreen())
        } else {
            router.backToRoot()
        }
    }

    override fun onDisappeared() {
        state.value = true
        if (!authInteractor.isAuthorized()) {
            router.newRootWith(launchStarter.createScreen())
        } else {
            // A review prompt is requested only for a positive result and only when the user is
            // authorized.
            if (initParams.isPositive) {
                inAppReview.requestReview()
            }

            router.newRootChainWith(
                homeStarter.createScreen(),
            )
        }
    }

    override fun onRetry() {
        state.value = false
    }
}
