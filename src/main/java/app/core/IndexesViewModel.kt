/*
 * Screen view model that picks the next onboarding screen from the init params. An empty
 * speciality code loads the health index and opens a health-tests screen chosen by the index
 * variant. A non-empty code is handed to the subscription navigator, which is then used to open
 * subscription selection. Both paths set events to Loading first and back to Content afterwards.
 * onStart, in contrast, always routes to the home screen.
 */
package app.core

internal class IndexesViewModel(
    private val initParams: IndexesInitParams,
    private val homeStarter: HomeStarter,
    private val healthTestsScreenStarter: RequestFactory3,
    private val selectSubscriptionStarter: ExchangeFactory,
    private val indexesKmpRepository: SuspendHandler,
    private val selectSubscriptionCheckSubscriptionNavigator: SubscriptionContract,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
) : BaseScreenViewModel(launchStarter, analyticsProvider, router, exceptionHandlers) {
    override val uiState = StateFactory.createState(initParams.params)
    override val events = StateFactory.createState(ScreenContentState.Content)
    /**
     * Stays null until loadContent stores the fetched value, so it is only read after a load.
     */
    private var loadResult: IndexValue? = null

    override fun onStart() {
        router.navigateTo(homeStarter.start())
    }

    override fun onStop() {
        // Without a speciality (the body check) the indexes are loaded first to pick the next screen
        if (initParams.params.specialityCode.isEmpty()) {
            loadContent()
        } else {
            startIndexesFlow()
        }
    }

    private suspend fun fetchIndexes(): IndexValue {
        return indexesKmpRepository.getIndexes().health
    }

    private fun loadContent() {
        launchSafely {
            events.value = ScreenContentState.Loading
            loadResult = fetchIndexes()
            analyticsProvider.trackEvent(AnalyticsEvent.OnboardingCheckUpStart)
            // PlainVariant or FilledVariant opens the user-specific tests, OutlinedVariant opens
            // the general tests, and any other value (including null) does not navigate. Content
            // is shown again from onComplete in every case.
            when (loadResult) {
                is IndexValue.PlainVariant, is IndexValue.FilledVariant -> router.navigateTo(healthTestsScreenStarter.forUser())
                is IndexValue.OutlinedVariant -> router.navigateTo(healthTestsScreenStarter.forAll())
                else -> Unit
            }
        }.onError { logError3(it) }
            .onComplete { showContent() }
            .start()
    }

    private fun startIndexesFlow() {
        events.value = ScreenContentState.Loading
        analyticsProvider.trackEvent(AnalyticsEvent.OnboardingTmAppointment(initParams.params.categoryTitle))
        with(selectSubscriptionCheckSubscriptionNavigator) {
            // The code is set before newCall receives this same navigator object, so the
            // subscription starter sees the selected speciality.
            selectedId = initParams.params.specialityCode
            router.navigateTo(selectSubscriptionStarter.newCall(this))
        }
        events.value = ScreenContentState.Content
    }

    private fun showContent() {
        events.value = ScreenContentState.Content
    }

    private fun logError3(error: Throwable) {
        Logger2.LoggerInstance.error(error)
    }

    interface Factory2 {
        fun create3(initParams: IndexesInitParams): IndexesViewModel
    }
}
