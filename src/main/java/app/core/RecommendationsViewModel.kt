package app.core

import androidx.annotation.StringRes
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** An entry of the recommendations list. */
sealed class ContentItem

sealed class RecommendationModulesPart : ContentItem() {
    data class Title(@StringRes val titleRes: Int) : RecommendationModulesPart()

    /** The health index card: its score (empty while there is none) and the colour code of its value. */
    data class HealthIndex(
        val status: ContentStatus,
        val score: String,
        val techHealthColor: String,
        val iconUrl: String = "",
    ) : RecommendationModulesPart()

    /** The personal risks as a grid; locked risks can't be opened until the index is computed. */
    data class PersonalRiskItem(private val risks: List<PersonalRisk>, private val locked: Boolean) : RecommendationModulesPart() {
        fun items(): List<PersonalRisk> = risks
        fun isLocked(): Boolean = locked
    }

    data class Offers(val offers: List<ConsultationOffer>) : RecommendationModulesPart()

    data object Separator : RecommendationModulesPart()
}

/** A recommendation or checklist row; [isStoryActive] is false for checklists. */
data class RecommendationRow(val id: Int, val title: String, val iconUrl: String, val isStoryActive: Boolean) : ContentItem()

/** The index card's state: its score ([Result]), no score ([Error]), or not computed yet (the tests not finished). */
enum class ContentStatus { Result, Error, NotComputed }

/**
 * The health index's recommendations: the index, the personal risks, the telemedicine offers, the
 * habit trackers and the recommendations and checklists of the user's questionary.
 */
class RecommendationsViewModel(
    private val recommendationsRepository: AsyncStore,
    private val indexesRepository: SuspendHandler,
    private val offerRepository: OfferRepository,
    private val trackerRepository: TrackerRepository,
    private val resourcesProvider: ResourcesProvider,
    private val healthTestsScreenStarter: RequestFactory3,
    private val trackerStarter: TrackerStarter,
    private val selectSubscriptionStarter: ExchangeFactory,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ErrorHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    sealed interface UiState {
        data object Loading : UiState
        data object Error : UiState
        data class Content(val items: List<ContentItem>) : UiState
    }

    private val _state = MutableStateFlow<UiState>(UiState.Loading)
    val state: StateFlow<UiState> = _state

    init {
        analyticsProvider.track(AnalyticsEvent.HealthindexListOpen)
        load()
    }

    private fun load() {
        _state.value = UiState.Loading
        launchSafely {
            _state.value = UiState.Content(coroutineScope {
                val health = async { indexesRepository.getIndexesStatus().health }
                val risks = async { recommendationsRepository.refreshAll() }
                val offers = async { runCatching { offerRepository.getOffers(TELEMEDICINE) }.getOrDefault(emptyList()) }
                val habits = async { runCatching { usefulHabits() }.getOrDefault(emptyList()) }
                val recommendations = async { recommendationsRepository.loadAll() }
                buildItems(health.await(), risks.await(), offers.await(), habits.await(), recommendations.await())
            })
        }.onError {
            logErrorResponse(it)
            _state.value = UiState.Error
        }
    }

    /** The trackers the user started, with their progress, then those the user may start. */
    private suspend fun usefulHabits(): List<UsefulHabits> = trackerRepository.loadPersonalTrackers().let { trackers ->
        trackers.createdTrackings.map {
            UsefulHabits(it.title, resourcesProvider.getString(R.string.recommendation_useful_habits_progress), it.type, it.state, it.iconUrl, it.countDayMarked, it.countDayTotal)
        } + trackers.allowedTrackings.map { UsefulHabits(it.title, it.subtitle, it.type, it.state, it.iconUrl) }
    }

    private fun buildItems(
        health: IndexValue,
        risks: List<PersonalRisk>,
        offers: List<ConsultationOffer>,
        habits: List<UsefulHabits>,
        recommendations: RecommendationsKmpModel,
    ): List<ContentItem> = buildList {
        val score = ((health as? IndexValue.OutlinedVariant)?.value as? IndexScores.Percent)?.value
        add(RecommendationModulesPart.HealthIndex(
            status = if (score != null) ContentStatus.Result else ContentStatus.NotComputed,
            score = score?.toString().orEmpty(),
            // The heart's bands: below 20 is a danger, below 40 a warning.
            techHealthColor = when { score == null -> ""; score < 20 -> "d"; score < 40 -> "s"; else -> "" },
        ))
        if (risks.isNotEmpty()) {
            add(RecommendationModulesPart.Title(R.string.recommendation_risks_title))
            add(RecommendationModulesPart.PersonalRiskItem(risks, locked = score == null))
        }
        if (offers.isNotEmpty()) {
            add(RecommendationModulesPart.Title(R.string.recommendation_consultation_offer_title))
            add(RecommendationModulesPart.Offers(offers))
        }
        if (habits.isNotEmpty()) {
            add(RecommendationModulesPart.Title(R.string.recommendation_useful_habits_title))
            addAll(habits)
        }
        add(RecommendationModulesPart.Title(R.string.recommendation_title))
        recommendations.recommendations.forEach { add(RecommendationRow(it.id, it.name, it.iconUrl, isStoryActive = true)) }
        if (recommendations.checkLists.isNotEmpty()) {
            add(RecommendationModulesPart.Separator)
            add(RecommendationModulesPart.Title(R.string.recommendation_annual_checklist_title))
            recommendations.checkLists.forEach { add(RecommendationRow(it.id, it.name, it.iconUrl, isStoryActive = false)) }
        }
    }

    fun onBackClick() = router.back()

    fun onReloadClick() {
        recommendationsRepository.clear()
        load()
    }

    fun onHealthIndexClick() {
        val index = (_state.value as? UiState.Content)?.items?.firstNotNullOfOrNull { it as? RecommendationModulesPart.HealthIndex }
        // The details show the computed score; without one the test is taken again.
        if (index?.status == ContentStatus.Result) {
            router.navigateTo(healthTestsScreenStarter.forQuery(HealthIndexDetailsParams(0)))
        } else {
            router.navigateTo(healthTestsScreenStarter.forUser())
        }
    }

    fun onRiskClick(riskType: RiskTypeKmpModel) {
        analyticsProvider.track(AnalyticsEvent.HealthindexPersRisks)
        router.navigateTo(healthTestsScreenStarter.forRecord(PersonalRiskDetailsParams(riskType)))
    }

    /** An offer is bought after choosing the subscription to use; [HealthIndexOfferHandler] opens its page then. */
    fun onOfferClick(offer: ConsultationOffer) =
        router.navigateTo(selectSubscriptionStarter.newCall(HealthIndexOfferHandler(offer.offerId)))

    fun onTrackerClick(habit: UsefulHabits) = router.navigateTo(
        if (habit.status == HabitStatus.Allowed) trackerStarter.createAllowedTracker(TrackerInitParams(habit.type))
        else trackerStarter.createTracker(TrackerInitParams(habit.type))
    )

    fun onRecommendationsClick(id: Int, isStoryActive: Boolean) {
        analyticsProvider.track(AnalyticsEvent.HealthindexRecomCont)
        router.navigateTo(healthTestsScreenStarter.forEvent(RecommendationDetailsInitParams(id, isStoryActive)))
    }

    private companion object {
        /** The product whose offers the list shows. */
        const val TELEMEDICINE = "Telemedicine"
    }
}
