/*
 * Shows a calendar of tracked days for the tracker type in initParams. Construction logs an open
 * event and asks the repository to refresh. observeDocuments collects the repository's flow for
 * that type and turns each emission into the empty flag, the title and subtitle pair, and the
 * calendar model. When every day is tracked, it replaces the current screen instead. Answers given
 * in the calendar go through saveMark to the repository. Load errors land in errorMessageState,
 * while save errors appear as a snackbar.
 */
package app.core

import java.time.ZonedDateTime

class TrackerCalendarViewModel(
    private val trackerKmpRepository: TrackerRepository,
    private val trackerStarter: TrackerStarter,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val initParams: TrackerInitParams,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<ExceptionHandler>
) : TrackerCalendarPresenter(launchStarter, analyticsProvider, router, exceptionHandlers) {

    override val documentInfoState: FlowState<Pair<String, String>?> = StateFactory.createState(null)
    override val calendarState: FlowState<CalendarModel?> = StateFactory.createState(null)
    /**
     * Starts as true, so the empty view shows until the first non-null tracker arrives.
     */
    override val emptyState: FlowState<Boolean> = StateFactory.createState(true)
    override val errorMessageState: FlowState<String> = StateFactory.createState("")

    init {
        analyticsProvider.track(AnalyticsEvent.HabitTrackingCalOpen(initParams.type))
        loadTracker()
    }

    override fun onOpen() {
        analyticsProvider.track(AnalyticsEvent.HabitTrackingCalEdit)
        router.navigateTo(trackerStarter.openScreen(initParams.type))
    }

    /** Слушаем изменения трекера */
    override fun observeDocuments() {
        detachJob(
            launchSafely {
                // Errors raised in the flow go to handleLoadError, so they fill errorMessageState
                // rather than reaching the collector.
                trackerKmpRepository.observeTrackerByKey(initParams.type)
                    .catchWith { err -> handleLoadError(err) }
                    .collect { tracking: TrackingModel? ->
                        when {
                            tracking == null ->
                                emptyState.value = true

                            // The tracker counts as complete when the number of tracked entries
                            // equals its length in days; for example, 21 tracked entries with a
                            // 21-day duration replace this screen. In that case none of the states
                            // are updated.
                            tracking.trackDates.count { it.value.isTracked() } == tracking.duration.days -> {
                                val trackerScreen = trackerStarter.replaceScreen(tracking.id, initParams.type)
                                router.replaceCurrent(trackerScreen)
                            }

                            else -> {
                                emptyState.value = false
                                documentInfoState.value = tracking.title to tracking.subtitle
                                calendarState.value = CalendarModel(
                                    startDate = tracking.startDate.parseZonedDateTime(),
                                    duration = tracking.duration.days,
                                    markedDates = tracking.trackDates
                                        .mapKeys { (date, _) -> date.parseZonedDateTime() },
                                    question = tracking.questionDialog,
                                    onQuestionAnswer = { date, mark ->
                                        saveMark(initParams.type, tracking.id, date, mark)
                                    }
                                )
                            }
                        }
                    }
            }
        )
    }

    /** Обновляем данные трекера */
    override fun loadTracker() {
        detachJob(
            launchSafely {
                // Clears any earlier error before retrying, so a stale message does not stay on
                // screen.
                errorMessageState.value = ""
                // The return value is discarded. In this class, the states change only in
                // observeDocuments and in the error handler.
                trackerKmpRepository.selectTracker(initParams.type)
            }.catchErrors(::handleLoadError)
        )
    }

    private fun saveMark(
        trackType: String,
        trackId: String,
        date: ZonedDateTime,
        mark: CalendarMark
    ): ChatJob {
        return detachJob(
            launchSafely {
                // Offset form keeps the UTC offset but drops any region zone ID.
                val dateStr = date.toOffsetDateTime().toString()
                trackerKmpRepository.setTrackerValue(trackType, trackId, dateStr, mark)
            }.catchErrors(::showErrorSnackbar)
        )
    }

    private fun handleLoadError(err: Throwable) {
        // Logs the raw error, then shows the mapped message through errorMessageState.
        AppLogger.instance.e(err)
        val mappedError = mapError(err)
        errorMessageState.value = mappedError.message
    }

    private fun showErrorSnackbar(err: Throwable) {
        val mappedError = mapError(err)
        systemMessageNotifier.show(mappedError.message, R.color.support_104, -1)
    }

    /**
     * Creates a view model bound to one set of tracker parameters.
     */
    interface TrackerViewModelFactory {

        fun create(
            initParams: TrackerInitParams
        ): TrackerCalendarViewModel
    }
}
