/*
 * Drives a screen that shows the consultation date and time as a message, decides whether to offer
 * a survey before the consultation, and runs the calendar reminder and permission flow before
 * leaving for home or the appointment screen. All UI state is one CheckPushState in a
 * MutableStateFlow, changed only through setState, which merges its non-null arguments into the
 * current value. Construction marks loading, records an analytics event and calls init, which sets
 * the title and then calls loadCalendarEvent. The calendarPending flag is set by
 * onCalendarPermissionRequested and cleared by handleCalendarResult; while it is set, navigateHome
 * does nothing.
 */
package app.core

import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class CalendarEventViewModel(
    private val calendarRepository: CalendarEventManager,
    private val doctorsKmpRepository: DoctorsKmpRepository,
    private val feedKmpRepository: FeedRepository,
    private val homeStarter: HomeStarter,
    private val telemedicineAppointmentScreensStarter: TelemedScreensStarter,
    private val feedbackStarter: FeedbackStarter,
    private val resourcesProvider: ResourcesProvider,
    private val localeProvider: LocaleProvider,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val remoteConfig: RemoteConfigReader,
    private val initParams: TelemedAppointmentScreen,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>,
) : TelemedCheckPushViewModel(analyticsProvider, launchStarter, router, exceptionHandlers) {

    interface Factory {
        fun create(initParams: TelemedAppointmentScreen): CalendarEventViewModel
    }

    /**
     * True from onCalendarPermissionRequested until handleCalendarResult; onCalendarAdded moves to
     * the appointment screen only while it is true, and navigateHome skips navigation while it is
     * true.
     */
    private var calendarPending = false

    override val _state: MutableStateFlow<CheckPushState> = StateFactory.createState(CheckPushState())

    /**
     * _state is declared above this block, so it already holds its initial state when setState
     * runs here.
     */
    init {
        setState(loading = true)
        analyticsProvider.trackEvent(
            AnalyticsEvent.InvoicePaidSuccess
        )
        init()
    }

    override fun init() {
        // The relative date is lowercased with the same locale used to format it, then passed with
        // the formatted time as the two arguments of the message string.
        val formattedDate = DateFormatUtils.formatRelativeDateDotted(
            initParams.dateStart,
            resourcesProvider = resourcesProvider,
            locale = localeProvider.getLocale()
        ).lowercase(localeProvider.getLocale())

        val formattedTime = DateFormatUtils.formatTime(initParams.dateStart, locale = localeProvider.getLocale())
        val message = resourcesProvider.getFormattedString(
            TelemedStrings.consultation_request_push_message,
            formattedDate,
            formattedTime
        )

        setState(title = message)
        loadCalendarEvent(initParams.isFromFeedScreen)
    }

    /**
     * Granted goes through navigateHome, which does nothing while calendarPending is set; denied
     * always forwards to home.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            navigateHome()
        } else {
            analyticsProvider.trackEvent(AnalyticsEvent.TelemedNotReminder)
            router.forward(homeStarter.createHomeScreen())
        }
    }

    fun loadCalendarEvent(isFromFeedScreen: Boolean) {
        // Needs a non-empty consultationId plus either the feed-screen flag or a non-empty
        // feedEventId; otherwise only the survey flag is cleared and loading is left unchanged.
        if ((isFromFeedScreen || initParams.feedEventId.isNotEmpty()) && initParams.consultationId.isNotEmpty()) {
            launchRequest {
                setState(loading = true)
                val surveyData = feedKmpRepository.getFeedEntry(initParams.feedEventId)
                val currentDate = ZonedDateTime.now(ZoneOffset.UTC)
                // Example: dateStart 14:00 UTC with a configured 30 minutes gives 13:30, so the
                // check passes at 13:10 and fails at 13:40; isBefore compares instants, so the
                // zone of dateStart does not matter, and a null result counts as false.
                val timeBeforeConsultation =
                    initParams.dateStart.minusMinutes(remoteConfig.timeBeforeConsultation)
                val shouldShowAnamnesis = timeBeforeConsultation?.let {
                    currentDate.isBefore(it)
                } ?: false

                val hasPurchasedEvent = doctorsKmpRepository.isEventPurchased(initParams.consultationId)
                // Every one of the five conditions must hold; if any one is false, the survey is
                // hidden.
                val showSurveyBeforeConsultation =
                    shouldShowAnamnesis &&
                            remoteConfig.isTypeformAnamnesisEnabled &&
                            surveyData.questionForAnamnesis &&
                            surveyData.extBeforeInterviewId.isEmpty() &&
                            hasPurchasedEvent

                setState(
                    loading = false,
                    showSurveyBeforeConsultation = showSurveyBeforeConsultation
                )
            }.onError(::handleError).start()
        } else {
            setState(showSurveyBeforeConsultation = false)
        }
    }

    /**
     * Only loading is cleared, so showSurveyBeforeConsultation keeps whatever value it had before
     * the failed request.
     */
    private fun handleError(throwable: Throwable) {
        Logger2.LoggerInstance.e(throwable)
        setState(loading = false)
    }

    /**
     * Unless a calendar request is pending and permission was granted, this only clears the
     * loading flag.
     */
    fun onCalendarAdded(isCalendarPermissionGranted: Boolean) {
        if (calendarPending && isCalendarPermissionGranted) {
            analyticsProvider.trackEvent(
                AnalyticsEvent.TelemedReminderDone
            )
            router.navigateTo(
                telemedicineAppointmentScreensStarter.createAppointmentScreen(initParams)
            )
        } else {
            setState(loading = false)
        }
    }

    /**
     * On success the message is shown before navigateHome, which still does nothing if
     * calendarPending is set; on failure only the error message appears.
     */
    override fun addEventToCalendar() {
        val isAdded = calendarRepository.addEvent(
            eventTitle = initParams.resource,
            eventDateStart = initParams.dateStart,
            eventDateEnd = initParams.dateEnd
        )

        if (isAdded) {
            showEventAddedMessage()
            navigateHome()
        } else {
            showNoCalendarError()
        }
    }

    /**
     * onCalendarAdded must run before calendarPending is cleared, because it reads the flag;
     * clearing it first would mean the appointment screen is never opened. The survey decision is
     * then reloaded.
     */
    override fun handleCalendarResult(isPermissionGranted: Boolean) {
        onCalendarAdded(isCalendarPermissionGranted = isPermissionGranted)
        calendarPending = false
        loadCalendarEvent(initParams.isFromFeedScreen)
    }

    /**
     * This replaces the whole stack with home, whereas the denied branch of onPermissionResult
     * forwards to home.
     */
    override fun navigateHome() {
        if (!calendarPending) {
            router.newRootWith(
                homeStarter.createHomeScreen()
            )
        }
    }

    /**
     * Only notificationsSettingsOpened is reset; the loading field is not touched.
     */
    override fun hideLoading() = setState(notificationsSettingsOpened = false)

    override fun showCalendarPermissionError() {
        systemMessageNotifier.showMessage(
            resourcesProvider.getString(TelemedStrings.telemed_success_calendar_permission_error),
            ColorResources.support_104
        )
    }

    fun showNoCalendarError() {
        systemMessageNotifier.showMessage(
            resourcesProvider.getString(TelemedStrings.telemed_success_no_calendar_error),
            ColorResources.support_104
        )
    }

    /**
     * The navigateHome call does nothing while a calendar request is pending.
     */
    override fun onCloseClick() {
        setState(permissionsDialogShowed = false)
        analyticsProvider.trackEvent(AnalyticsEvent.TelemedReminderPushNo)
        navigateHome()
    }

    override fun navigateToFeedback() {
        router.navigateTo(
            feedbackStarter.createFeedbackScreen(initParams)
        )
    }

    override fun onCalendarPermissionRequested() {
        analyticsProvider.trackEvent(
            AnalyticsEvent.TelemedReminderPushYes
        )

        // The flag is set before the settings state opens, so navigateHome calls made in the
        // meantime wait until handleCalendarResult.
        calendarPending = true
        setState(notificationsSettingsOpened = true)
    }

    /**
     * Two analytics events are recorded before the permissions dialog is shown.
     */
    override fun onPermissionDenied() {
        analyticsProvider.trackEvent(
            AnalyticsEvent.TelemedReminderOpen
        )
        analyticsProvider.trackEvent(
            AnalyticsEvent.TelemedReminderClick
        )
        setState(permissionsDialogShowed = true)
    }

    fun showEventAddedMessage() {
        systemMessageNotifier.showMessage(
            resourcesProvider.getString(TelemedStrings.telemed_success_calendar_event_added),
            ColorResources.support_303
        )
    }

    /**
     * A null argument keeps the current value, so this method can never set a field to null. For
     * example, setState(loading = false) changes loading and nothing else. MutableStateFlow.update
     * repeats the copy if another update happens at the same time.
     */
    fun setState(
        title: String? = null,
        notificationsSettingsOpened: Boolean? = null,
        loading: Boolean? = null,
        error: String? = null,
        showSurveyBeforeConsultation: Boolean? = null,
        permissionsDialogShowed: Boolean? = null
    ) {
        _state.update {
            it.copy(
                title = title ?: it.title,
                notificationsSettingsOpened = notificationsSettingsOpened ?: it.notificationsSettingsOpened,
                loading = loading ?: it.loading,
                error = error ?: it.error,
                showSurveyBeforeConsultation = showSurveyBeforeConsultation
                    ?: it.showSurveyBeforeConsultation,
                permissionsDialogShowed = permissionsDialogShowed ?: it.permissionsDialogShowed
            )
        }
    }
}
