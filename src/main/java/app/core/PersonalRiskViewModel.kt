/*
 * Loads the personal risk details for one risk type into a state flow and routes the user onward
 * from that screen. The init block starts loading as soon as the object is built. Every change
 * goes through updateState, which merges non-null arguments into the current state. A failure ends
 * with loading cleared and the error flag set.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class PersonalRiskViewModel(
    private val recommendationsKmpRepository: AsyncStore,
    private val personalRiskDetailsParams: PersonalRiskDetailsParams,
    private val selectSubscriptionStarter: ExchangeFactory,
    private val selectSubscriptionTelemedNavigator: SubscriptionSelectionListener,
    private val homeStarter: HomeStarter,
    private val healthTestsScreenStarter: RequestFactory3,
    private val resourcesProvider: ResourcesProvider,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler11>
) : BasePersonalRiskViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    interface Factory {
        fun create(personalRiskDetailsParams: PersonalRiskDetailsParams): PersonalRiskViewModel
    }

    /**
     * Returned from createState so the base class and this class share the same flow.
     */
    private val state = StateFactory.createState(PersonalRiskDetailsUiState())

    init {
        // Loading starts at construction, so no caller has to trigger it.
        onStart()
    }

    override fun createState(): MutableStateFlow<PersonalRiskDetailsUiState> {
        return state
    }

    // Null arguments keep the current value of the matching field
    fun updateState(
        personalRisk: PersonalRiskKmpModel? = null,
        riskType: PersonalRiskType? = null,
        loading: Boolean? = null,
        error: Boolean? = null
    ) {
        // update reapplies the lambda if the value changed meanwhile. For example, from
        // loading=true, error=false, the call updateState(loading = false) gives loading=false,
        // error=false. A field can never be reset to null through this method.
        state.update {
            it.copy(
                personalRiskKmpModel = personalRisk ?: it.personalRiskKmpModel,
                riskType = riskType ?: it.riskType,
                loading = loading ?: it.loading,
                error = error ?: it.error
            )
        }
    }

    private fun onLoadingError(error: Throwable) {
        updateState(loading = false, error = true)
        Logger2.e(error)
    }


    override fun onStart() {
        launchSafely {
            updateState(loading = true, error = false)
            // A null result is not an error: only the requested risk type is stored, so the screen
            // still knows which risk to show.
            val risk = recommendationsKmpRepository.insertPage(personalRiskDetailsParams.riskType)
            if (risk != null) {
                updateState(personalRisk = risk, loading = false)
            } else {
                updateState(riskType = personalRiskDetailsParams.riskType, loading = false)
            }
        }.doOnError {
            // Any throw inside the launched block lands here and sets loading=false and
            // error=true.
            onLoadingError(it)
        }.include()
    }

    override fun onStop() {
        analyticsProvider.trackEvent(
            AnalyticsEvent.HealthindexAskDoctorScreen(
                resourcesProvider.getString(
                    personalRiskDetailsParams.riskType.getRiskTypeRes()
                )
            )
        )
        // Replacing the current screen removes it from the back stack.
        router.replaceCurrent(selectSubscriptionStarter.newCall(selectSubscriptionTelemedNavigator))
    }

    override fun onCloseClick() {
        analyticsProvider.trackEvent(AnalyticsEvent.HealthindexContinueClose)
        // This resets the stack to the home screen on the MY_CARD tab, with the health tests
        // screen above it.
        router.newRootChainWith(
            homeStarter.create(HomeParams(HomeTab.MY_CARD)),
            healthTestsScreenStarter.forUser()
        )
    }
}
