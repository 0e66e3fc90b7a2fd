/*
 * Drives the tracker intro screen: on creation it loads the start window for the tracker type into
 * observable state and logs an intro event; starting the tracker logs another event and navigates
 * to the starter's screen for that type. Loading stays true unless the load succeeds; failures
 * show a system message.
 */
package app.core

class TrackerStartViewModelImpl(
    val initParams: TrackerInitParams,
    private val hostManager: HostManager,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val trackerKmpRepository: TrackerRepository,
    private val trackerStarter: TrackerStarter,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>,
) : TrackerStartViewModel(
    launchStarter = launchStarter,
    analyticsProvider = analyticsProvider,
    router = router,
    exceptionHandlers = exceptionHandlers
) {

    override val loadingState: CmpMutableState<Boolean> = StateFactory.createState(
        true
    )

    override val trackerState: CmpMutableState<TrackerUiState?> = StateFactory.createState(
        null
    )

    /**
     * Loading begins at construction, before the intro event is logged, so callers never trigger
     * it themselves.
     */
    init {
        loadTracker()
        analyticsProvider.trackEvent(AnalyticsEvent.HabitTrackingIntro)
    }

    private fun loadTracker() {
        launchSafely {
            val response = trackerKmpRepository.fetchStartWindow(initParams.type)
            // The image URL is the host string directly followed by the response path, with no
            // separator added.
            trackerState.value = TrackerUiState(
                title = response.title,
                items = response.items,
                imageUrl = hostManager.getHost() + response.path
            )
            loadingState.value = false
        }.onError { error ->
            systemMessageNotifier.show(error.mapError().message, R.color.support_104, -1)
        }.start()
    }

    override fun startTracker() {
        analyticsProvider.trackEvent(AnalyticsEvent.HabitTrackingSetStart)
        router.navigateTo(
            screen = trackerStarter.getStartScreen(initParams.type)
        )
    }

    interface Factory {
        fun create(initParams: TrackerInitParams): TrackerStartViewModelImpl
    }
}
