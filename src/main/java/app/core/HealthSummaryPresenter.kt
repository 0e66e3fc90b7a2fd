/*
 * Runs the health tab: it loads the health and stress index values from the repository, turns them
 * into two cards plus a notice item, and publishes them through the state flow. Loading starts at
 * construction and runs again on a lifecycle resume when the account id differs from the one
 * recorded after the last load. Card taps and the start action navigate through the router to
 * screens built by the starters, and the card taps also track analytics events. The health tap
 * picks its destination from the health value of the last successful load.
 */
package app.core

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import app.core.IndexItem.HealthTabCard.HealthIntent
import app.core.IndexItem.HealthTabCard.HealthIntent.ANXIETY_LEVEL
import app.core.IndexItem.HealthTabCard.HealthIntent.HEALTH_INDEX
import app.core.IndexValue.FilledVariant
import app.core.IndexValue.OutlinedVariant
import app.core.IndexValue.PlainVariant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class HealthSummaryPresenter(
    private val resources: ResourcesProvider,
    private val indexesRepository: SuspendHandler,
    private val healthTestsScreenStarter: RequestFactory3,
    private val moodTrackerStarter: MoodTrackerStarter,
    private val accountRepository: AccountRepository2,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseChatPresenter2<HealthUiState, HealthIntent>(analyticsProvider, router, launchStarter, exceptionHandlers) {

    interface Factory {
        fun create(): HealthSummaryPresenter
    }

    /**
     * Health value from the last successful load. It stays null until a load succeeds, and while
     * it is null a health card tap does nothing.
     */
    private var indexState: IndexValue? = null

    /**
     * Account id recorded in onFinally after each load, whether it succeeded or failed. It is null
     * only until the first load finishes.
     */
    private var userId: String? = null

    override val state: MutableStateFlow<HealthUiState> = MutableStateFlow(HealthUiState.getDefault())

    /**
     * Starts the first load as soon as the presenter is built, so no lifecycle event is needed to
     * fill the tab.
     */
    init {
        onResume()
    }

    override fun onAction(type: HealthIntent) {
        when (type) {
            HEALTH_INDEX -> onHealthIndexClicked()
            ANXIETY_LEVEL -> onAnxietyClicked()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Reload when the current account changed since the last load
        if (userId != fetchUserId()) {
            onResume()
        }
    }

    override fun onStart() {
        // Opens the mood tracker with the Tests source. This does not reload anything.
        router.navigateTo(
            moodTrackerStarter.start(
                source = HealthTestType.Tests.internalSource
            )
        )
    }

    /**
     * On a first load, when userId is null, the state is reset to the default. Later loads keep
     * the shown items and only set refreshing. A success replaces the whole state with the two
     * cards followed by the notice. A failure logs the error and shows only the notice.
     */
    override fun onResume() {
        launchWork {
            if (userId == null) state.update { HealthUiState.getDefault() }
            else state.update { it.copy(refreshing = true) }
            val config = indexesRepository.fetchIndexes()
            indexState = config.health

            state.update {
                HealthUiState(
                    items = createIndexItems(config) + createPlaceholderItems()
                )
            }
        }.onError {
            Logger.error(it)
            state.update { HealthUiState(items = createPlaceholderItems()) }
        }.onFinally {
            // Because this runs after failures too, a failed load still records the account, and
            // onResume(owner) will not retry for that same account.
            userId = fetchUserId()
            state.update {
                it.copy(
                    loading = false,
                    refreshing = false
                )
            }
        }.start()
    }

    fun fetchUserId(): String {
        // A missing id becomes an empty string. Since userId starts as null, the comparison in
        // onResume(owner) always differs until the first load finishes.
        return accountRepository.currentUserId().orEmpty()
    }

    private fun onHealthIndexClicked() {
        analyticsProvider.track(AnalyticsEvent.OpenHealthindex)
        // Filled and Plain open the user-specific tests, and Outlined opens the screen for all
        // tests.
        when (indexState) {
            is FilledVariant,
            is PlainVariant -> router.navigateTo(healthTestsScreenStarter.forUser())

            is OutlinedVariant -> router.navigateTo(healthTestsScreenStarter.forAll())
            null -> {}
        }
    }

    fun onAnxietyClicked() {
        analyticsProvider.track(AnalyticsEvent.OpenStressindex)
        router.navigateTo(healthTestsScreenStarter.forTarget())
    }

    private fun createIndexItems(config: VitalsSummary): List<IndexItem.HealthTabCard> {
        // Only an Outlined health value puts a number into the title, so a score of 72 gives
        // "72%". The cast requires Outlined health to carry Percent scores.
        val desc = when (val health = config.health) {
            is OutlinedVariant -> {
                val value = health.value as IndexScores.Percent
                "${value.value}%"
            }
            is FilledVariant,
            is PlainVariant -> ""
        }
        val mainButton = getIndexButtonText(config.health)
        val secondButton = getIndexButtonText(config.stress)

        val indexDesc = when (config.health) {
            is FilledVariant -> R.string.health_index_description_created
            is PlainVariant -> R.string.health_index_description_started
            is OutlinedVariant -> R.string.health_index_description_completed
        }

        val stressDesc = when (val stress = config.stress) {
            is FilledVariant -> R.string.stress_index_description_created
            is PlainVariant -> R.string.stress_index_description_started
            is OutlinedVariant -> {
                // A completed stress index takes its subtitle from the level, which requires
                // Outlined stress to carry Stress scores.
                when ((stress.value as IndexScores.Stress).level) {
                    StressLevel.LOW -> R.string.stress_index_description_completed_low
                    StressLevel.AVERAGE -> R.string.stress_index_description_completed_average
                    StressLevel.HIGH -> R.string.stress_index_description_completed_high
                }
            }
        }

        // The health card comes first and the stress card second. Each card keeps its raw value in
        // indexValue.
        return listOf(
            IndexItem.HealthTabCard(
                type = HEALTH_INDEX,
                title = resources.getString(R.string.health_index_title, desc),
                subtitle = resources.getString(indexDesc),
                button = resources.getString(mainButton),
                icon = R.drawable.ic_health,
                indexValue = config.health
            ),
            IndexItem.HealthTabCard(
                type = ANXIETY_LEVEL,
                title = resources.getString(R.string.stress_index_title),
                subtitle = resources.getString(stressDesc),
                button = resources.getString(secondButton),
                icon = R.drawable.ic_anxiety,
                indexValue = config.stress
            )
        )
    }

    private fun createPlaceholderItems(): List<IndexItem> {
        // This single notice follows the cards after a success and is the only item shown after a
        // failure.
        return listOf(IndexItem.HealthTabNotice)
    }

    @StringRes
    fun getIndexButtonText(indexState: IndexValue): Int {
        // Both cards use this mapping, so a Plain value always shows the continue label and a
        // Filled value always shows the created label.
        return when (indexState) {
            is PlainVariant -> R.string.btn_continue
            is FilledVariant -> R.string.index_button_created
            is OutlinedVariant -> R.string.index_button_completed
        }
    }
}

/** The health tab's view model, under the name the medical card's pager uses. */
typealias HealthViewModelImpl = HealthSummaryPresenter
