package app.core

import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

/** An entry of a day in the mood history: one saved emotion. */
typealias EmotionItem = UserEmotion

/** The survey proposal, shown among today's entries until the user closes it. */
object SurveyProposal

/** The selected day of the mood history, by its place in the list of days. */
data class EmotionCode(val index: Int) {
    companion object {
        fun fromIndex(index: Int) = EmotionCode(index)
    }
}

/**
 * The mood history: the last days up to today, each with the emotions saved on it (oldest first),
 * and the selected day.
 */
internal class EmotionTracker(
    private val cacheSource: EmotionsCacheSource,
    private val remoteConfig: RemoteConfigReader,
    @Suppress("UNUSED_PARAMETER") resourcesProvider: ResourcesProvider,
    private val analyticsProvider: AnalyticsProvider,
) {
    private val dayCount = MutableStateFlow(MIN_DAYS)
    private val selected = MutableStateFlow<EmotionCode?>(null)
    private val refresh = MutableStateFlow(0)
    private var history: List<HistoryDay> = emptyList()

    /** The days from the oldest shown to today; today's status is Secondary. */
    fun observeDayList(): Flow<List<HistoryDay>> = dayCount.map { count ->
        val today = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
        (count - 1 downTo 0).map { back ->
            HistoryDay(today.minusDays(back.toLong()), status = if (back == 0) Destination.Secondary else Destination.Tertiary)
        }
    }

    fun observeHistory(): Flow<List<HistoryDay>> =
        combine(observeDayList(), cacheSource.observeEmotions(), selected, refresh) { days, emotions, _, _ ->
            days.map { day ->
                val entries = emotions.filter { it.createDate.isSameDay(day.date) }.sortedBy { it.createDate }
                val proposal = if (day.status == Destination.Secondary && showsProposal()) listOf(SurveyProposal) else emptyList()
                day.copy(emotions = proposal + entries)
            }
        }.onEach { history = it }

    /** Whether anything was ever saved; read once, when the history opens. */
    fun observeSaveFlag(): Flow<Boolean> = cacheSource.observeEmotions().map { it.isNotEmpty() }.take(1)

    fun indexOf(day: HistoryDay): Int? = history.indexOfFirst { it.isSameDate(day) }.takeIf { it >= 0 }

    fun selectEmotion(code: EmotionCode) {
        if (selected.value != code) analyticsProvider.track(AnalyticsEvent.MoodTrackingCalendarDate)
        selected.value = code
    }

    fun selectedEmotion(): EmotionCode? = selected.value

    fun currentDay(): HistoryDay? = selected.value?.let { history.getOrNull(it.index) }

    /**
     * Shows at least twice [rowsInHalfScreen] days, so the strip fills the screen, and selects
     * today again; the history is built again, as the proposal may have been closed.
     */
    suspend fun scrollToPosition(rowsInHalfScreen: Float) {
        dayCount.value = maxOf(MIN_DAYS, (rowsInHalfScreen * 2).toInt() + 1)
        selected.value = EmotionCode(dayCount.value - 1)
        refresh.value++
    }

    private fun showsProposal() =
        remoteConfig.isMoodtrackerSurveyEnabled && !remoteConfig.moodtrackerSurveyUrl.isNullOrBlank() && !cacheSource.wasSurveyClosed

    private companion object {
        const val MIN_DAYS = 14
    }
}
