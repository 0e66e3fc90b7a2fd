/*
 * Drives a personal-risks screen. On creation it loads risks grouped by level and, for authorized
 * users, checks the subscription to set the free label. Both loads write into one state flow
 * through updateState, where a null argument keeps the current field. Closing the screen sends an
 * analytics event and replaces the current screen with a subscription-selection call.
 */
package app.core

import com.core.team.subscription.api.model.SubscriptionStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class PersonalRisksViewModel(
    private val authInteractor: AuthInteractor,
    private val subscriptionInteractor: SubscriptionSource,
    private val recommendationsKmpRepository: AsyncStore,
    private val resourcesProvider: ResourcesProvider,
    private val localeProvider: LocaleProvider,
    private val selectSubscriptionStarter: ExchangeFactory,
    private val selectSubscriptionTelemedNavigator: SubscriptionSelectionListener,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseFlowPresenter(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {

    private val state = MutableStateFlow(PersonalRisksUiState())
    override val startScreen = state

    init {
        onStartScreenShown()
    }

    private fun onLoadRisksError(it: Throwable) {
        LoggerInstance.e(it)
        updateState(loading = false, error = mapError(it).message)
    }

    /**
     * Any subscription failure just turns the free label off. Unlike a risk-loading failure, it is
     * not logged and sets no error.
     */
    private fun onSubscriptionError(it: Throwable) {
        updateState(freeLabel = false)
    }

    private fun checkSubscription() = launchSafely {
        val subscription = subscriptionInteractor.getSubscription()
        // A null subscription or any status other than Active gives false.
        val isActiveSubscription = subscription?.status == SubscriptionStatus.Active
        updateState(freeLabel = isActiveSubscription)
    }
        .onError(::onSubscriptionError)
        .trackJob()

    private fun loadRisks() = launchSafely {
        // An empty string, not null, is passed so that a previous error is replaced; null would
        // keep it.
        updateState(loading = true, error = "")

        // Each RiskLevel key ends up mapped to one joined string of its risks' names, and a level
        // with no risks has no key.
        val localRecs = recommendationsKmpRepository.refreshAll()
        // Risks without a level are dropped before grouping by level, so the !! below never throws.
        val questions = localRecs
            .filterNot { it.riskLevel == null }
            .groupBy { it.riskLevel!! }
            .mapValues { recsEntry ->
                formatRiskNames(recsEntry.value)
            }
        updateState(loading = false, risks = questions)

    }
        .onError(::onLoadRisksError)
        .trackJob()

    private fun formatRiskNames(list: List<PersonalRisk>): String {
        return list.joinRiskNames()
    }

    private fun List<PersonalRisk>.joinRiskNames(): String {
        // The risks' names are joined with ", " and the first character is titlecased in the current
        // locale. For example, "Диабет" and "Депрессия" give "Диабет, Депрессия".
        val text = withIndex().joinToString(separator = "") {
            buildString {
                append(
                    resourcesProvider.getString(it.value.riskType.getRiskTypeRes())
                )
                // No separator follows the last item, so three names give two ", " joins.
                if (it.index != this@joinRiskNames.lastIndex) {
                    append(", ")
                }
            }
        }
        return text.replaceFirstChar { m ->
            m.titlecase(localeProvider.getLocale())
        }
    }

    /**
     * Every argument defaults to null, so a call changes only the fields it names.
     */
    private fun updateState(
        loading: Boolean? = null,
        freeLabel: Boolean? = null,
        error: String? = null,
        risks: Map<RiskLevel, String>? = null
    ) =
        setState(loading, freeLabel, error, risks)

    override fun onStartScreenShown() {
        loadRisks()
        // The subscription check is skipped for guests, leaving freeLabel as it is.
        if (authInteractor.isAuthorized()) {
            checkSubscription()
        }
    }

    override fun onScreenClosed() {
        analyticsProvider.track(
            AnalyticsEvent.HealthindexAskDoctor(
                resourcesProvider.getString(HealthIndexStrings.personal_risks_title)
            )
        )
        // The analytics event is tracked before the screen is replaced.
        router.replaceCurrent(selectSubscriptionStarter.newCall(selectSubscriptionTelemedNavigator))
    }

    private fun setState(
        loading: Boolean?,
        freeLabel: Boolean?,
        error: String?,
        risks: Map<RiskLevel, String>?
    ) {
        // update retries the copy against the latest value, so concurrent loads cannot drop each
        // other's fields.
        state.update { state ->
            state.copy(
                loading = loading ?: state.loading,
                freeLabel = freeLabel ?: state.freeLabel,
                error = error ?: state.error,
                risks = risks ?: state.risks
            )
        }
    }

    interface Factory {
        fun create(): PersonalRisksViewModel
    }
}
