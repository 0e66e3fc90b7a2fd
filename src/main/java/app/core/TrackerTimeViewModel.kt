/*
 * Backs a screen where a tracker reminder's time and duration are chosen and saved. The picked
 * hour and minute live in two fields and are mirrored as "HH:mm" text in timeTextState, while the
 * duration lives in durationState. onBackPressed saves through scheduleTracking when the
 * "TrackerChannel" notification channel is enabled, and otherwise raises loadingState.
 * scheduleTracking disables saving while the request runs, then replaces the current screen.
 */
package app.core

import android.content.Context
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.MutableStateFlow

class TrackerTimeViewModel(
    val initParams: TrackerInitParams,
    private val context: Context,
    private val trackerStarter: TrackerStarter,
    private val trackerKmpRepository: TrackerRepository,
    private val systemMessageNotifier: SystemMessageNotifier,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
) : BaseScreenViewModel2(launchStarter, analyticsProvider, router, exceptionHandlers) {

    companion object {
        private val DEFAULT_DURATION = DaysDurationModel.TwentyOne
    }

    /**
     * Defaults to 18:00. These fields must stay declared above timeTextState, whose initializer
     * formats them, or the initial text would read 00:00.
     */
    private var hour: Int = 18
    private var minute: Int = 0

    private val durationState: MutableStateFlow<DaysDurationModel> = MutableStateFlow(DEFAULT_DURATION)
    private val timeState: MutableStateFlow<Pair<Int, Int>?> = MutableStateFlow(null)
    private val timeTextState: MutableStateFlow<String> = MutableStateFlow(formatTime())
    private val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val saveEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(true)

    override fun getTitleState(): MutableStateFlow<Boolean> = loadingState
    override fun getContentState(): MutableStateFlow<DaysDurationModel> = durationState
    override fun getButtonState(): MutableStateFlow<String> = timeTextState
    override fun getFooterState(): MutableStateFlow<Boolean> = saveEnabledState
    /**
     * timeState is null when no time is offered, and showLoading fills it with the current hour
     * and minute.
     */
    override fun getErrorState(): MutableStateFlow<Pair<Int, Int>?> = timeState

    override fun refresh() {
        loadingState.value = false
    }

    override fun handleIntent(duration: DaysDurationModel) {
        durationState.value = duration
    }

    override fun onBackPressed() {
        analyticsProvider.track(AnalyticsEvent.HabitTrackingSetDone(initParams.type))
        val enabled = context.isChannelEnabled("TrackerChannel")
        if (enabled) {
            scheduleTracking()
        } else {
            showLoading2()
        }
    }

    override fun showLoading() {
        timeState.value = hour to minute
    }

    /**
     * Only the text flow is refreshed here, so timeState keeps the pair from the last showLoading.
     */
    override fun updateProgress(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
        updateTimeText()
    }

    override fun dismiss() {
        timeState.value = null
    }

    private fun formatTime(): String {
        // For example, hour 9 and minute 5 give "09:05". padStart never truncates, so 123 stays
        // "123".
        return hour.toString().padStart(2, '0') + ":" + minute.toString().padStart(2, '0')
    }

    private fun updateTimeText() {
        timeTextState.value = formatTime()
    }

    fun showLoading2() {
        loadingState.value = true
    }

    fun scheduleTracking() {
        launchSafely {
            // Cleared here and set back in onFinally, whether saving succeeds or fails.
            saveEnabledState.value = false
            // Uses today's date in the system zone with the chosen hour and minute. Seconds are
            // zeroed, but the nanoseconds from now() remain.
            val time = ZonedDateTime.now().withHour(hour).withMinute(minute).withSecond(0)
            val type = initParams.type
            val startDate = ZonedDateTime.now().toOffsetDateTime().toString()
            // Read when the coroutine runs, so the latest value from handleIntent is used.
            val duration = durationState.value
            val endDate = time.toOffsetDateTime().toString()
            val reminder = ReminderRequest(type, startDate, duration, endDate)
            trackerKmpRepository.saveTracker(reminder)
            // If saveTracker throws, this line is skipped, so navigation happens only after the
            // reminder was saved.
            router.replaceCurrent(trackerStarter.createTracker(initParams))
        }.onError {
            onError(it)
        }.onFinally {
            onFinished()
        }.start()
    }

    private fun onError(throwable: Throwable) {
        val userMessage = mapError(throwable).message
        systemMessageNotifier.showMessage(userMessage, ColorResources.support_104, -1)
    }

    private fun onFinished() {
        saveEnabledState.value = true
    }

    interface Factory2 {
        fun create(params: TrackerInitParams): TrackerTimeViewModel
    }
}
