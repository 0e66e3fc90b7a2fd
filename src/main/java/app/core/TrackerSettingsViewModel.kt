/*
 * Drives the reminder settings of one tracker, keyed by initParams.type. From construction it
 * observes the stored tracker and copies its notification time and duration into the hour, minute
 * and duration fields. It also pushes those values and the elapsed day count into the state flows.
 * UI callbacks then change the same fields, and saveReminder writes them back before navigating to
 * the start destination. onChange deletes the tracker and navigates to the results destination.
 */
package app.core

import android.content.Context
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import java.time.ZonedDateTime
import kotlin.math.ceil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach

@HiltViewModel(assistedFactory = TrackerSettingsViewModel.Factory::class)
class TrackerSettingsViewModel @AssistedInject constructor(
    @Assisted
    private val initParams: TrackerInitParams,
    @ApplicationContext
    private val context: Context,
    private val trackerStarter: TrackerStarter,
    private val trackerKmpRepository: TrackerRepository,
    private val systemMessageNotifier: SystemMessageNotifier,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
) : TrackerNotificationsViewModel(
    launchStarter,
    analyticsProvider,
    router,
    exceptionHandlers
) {

    @AssistedFactory
    interface Factory {
        fun create(
            initParams: TrackerInitParams
        ): TrackerSettingsViewModel
    }

    /**
     * Defaults give an 18:00 reminder until a stored record or onScroll overrides them.
     */
    private var hour = 18
    private var minute = 0
    /**
     * Kept here so saveReminder can read it; onEvent or an emitted record replaces it.
     */
    private var duration: DaysDurationModel = DEFAULT_DURATION

    override val primaryFlow: MutableStateFlow<String> =
        StateFactory.createState("")
    override val secondaryFlow: MutableStateFlow<Boolean> =
        StateFactory.createState(false)
    /**
     * Starts true and is then set to whether the repository has no tracker for this type.
     */
    override val tertiaryFlow: MutableStateFlow<Boolean> = StateFactory.createState(true)
    /**
     * Holds the hour and minute from onStart until onStop clears it to null.
     */
    override val stateFlow: MutableStateFlow<Pair<Int, Int>?> = StateFactory.createState(null)
    /**
     * Pairs the duration with the elapsed day count, and stays null until the first stored record
     * arrives.
     */
    override val errorFlow: MutableStateFlow<Pair<DaysDurationModel, Long>?> = StateFactory.createState(null)
    /**
     * Pairs a flag with a tracker id: false just before a save starts, and true after a successful
     * save or when a record is observed.
     */
    override val loadingFlow: MutableStateFlow<Pair<Boolean, String?>?> = StateFactory.createState(null)
    override val eventFlow: MutableStateFlow<Boolean> = StateFactory.createState(false)
    override val resultFlow: MutableStateFlow<String> = StateFactory.createState("")

    init {
        observeDuration()
    }

    private fun showError(error: Throwable) {
        val data = error.mapError()
        systemMessageNotifier.showErrorMessage(data.message, R.color.support_104, -1)
    }

    private fun emitResult(trackerId: String) {
        loadingFlow.value = true to trackerId
    }

    override fun onSelect(trackerId: String) {
        primaryFlow.value = trackerId
        secondaryFlow.value = true
    }

    /**
     * Tracks the delete event first, then deletes; navigation runs only if deletion did not throw,
     * and any error goes to showError.
     */
    override fun onChange(trackerId: String) {
        safeCall(
            action = {
                analyticsProvider.trackEvent(
                    AnalyticsEvent.HabitTrackingDelete(initParams.type)
                )
                trackerKmpRepository.deleteTracker(initParams.type, trackerId)
                router.newRootScreen(trackerStarter.resultsDestination(initParams.type))
            },
            onError = { error ->
                showError(error)
            }
        )
    }

    override fun onRefresh() {
        secondaryFlow.value = false
    }

    override fun onEvent(duration: DaysDurationModel) {
        this.duration = duration
        // Only an existing pair is updated, so before a record arrives the choice lives only in
        // the duration field.
        errorFlow.value = errorFlow.value?.copy(first = duration)
    }

    override fun onReset() {
        eventFlow.value = false
    }

    override fun onRemove(trackerId: String) {
        // With the channel disabled nothing is saved; eventFlow stays true until onReset clears
        // it.
        if (context.isChannelEnabled("TrackerChannel")) {
            saveReminder(trackerId)
        } else {
            eventFlow.value = true
        }
    }

    override fun onStart() {
        stateFlow.value = hour to minute
    }

    override fun onScroll(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
        updateTimeText()
    }

    override fun onStop() {
        stateFlow.value = null
    }

    /**
     * onEach comes before filterNotNull so tertiaryFlow also sees null emissions, while only
     * non-null records reach collect.
     */
    private fun observeDuration() {
        safeCall(
            action = {
                trackerKmpRepository.observeTrackerByKey(initParams.type)
                    .onEach { record ->
                        // No stored tracker yet
                        tertiaryFlow.value = record == null
                    }
                    .filterNotNull()
                    .collect { record ->
                        val zonedDateTime = record.notificationTime.parseZonedDateTime()
                        // Each new emission overwrites any hour, minute and duration the user has
                        // changed locally.
                        hour = zonedDateTime.hour
                        minute = zonedDateTime.minute
                        duration = record.duration
                        updateTimeText()
                        // Days passed since the tracker started, rounded up
                        val startDate = Duration.between(
                            record.startDate.parseZonedDateTime(),
                            ZonedDateTime.now()
                        )
                            .toHours() / 24.0
                        // toHours truncates before the division, so a start 30 hours ago gives
                        // 1.25 and rounds up to 2 days, while 23 hours gives about 0.96 and rounds
                        // up to 1.
                        errorFlow.value = record.duration to ceil(startDate).toLong()
                        loadingFlow.value = true to record.id
                    }
            }
        )
    }

    /**
     * Stores today's date at the chosen hour and minute, keeping the current seconds and zone
     * offset, as an ISO-8601 offset string. Navigation happens inside the action, before onSuccess
     * sets loadingFlow back to true.
     */
    fun saveReminder(trackerId: String) {
        safeCall(
            action = {
                loadingFlow.value = false to trackerId
                val date =
                    ZonedDateTime
                        .now()
                        .withHour(hour)
                        .withMinute(minute)
                        .toOffsetDateTime()
                        .toString()
                trackerKmpRepository.updateTrackingDays(
                    trackingKey = initParams.type,
                    trackerId = trackerId,
                    days = duration,
                    notificationTime = date
                )
                analyticsProvider.trackEvent(AnalyticsEvent.HabitTrackingCalDone)
                router.newRootScreen(trackerStarter.startDestination(initParams.type))
            },
            onError = { error ->
                showError(error)
            },
            onSuccess = {
                emitResult(trackerId)
            }
        )
    }

    fun updateTimeText() {
        resultFlow.value = formatTime()
    }

    /**
     * Zero-pads both parts to two digits, so 9 and 5 give "09:05".
     */
    fun formatTime(): String {
        val hourText = hour.toString().padStart(2, '0')
        val minuteText = minute.toString().padStart(2, '0')
        return "$hourText:$minuteText"
    }

    private companion object {

        val DEFAULT_DURATION = DaysDurationModel.TwentyOne
    }
}
