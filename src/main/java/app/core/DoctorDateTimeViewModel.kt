/*
 * Drives a screen for picking a consultation day and time slot with one doctor. On each resume,
 * onBackspace loads the doctor's intervals, groups them into one DayIntervals per day split into
 * morning, afternoon, evening and night, and publishes them to _slotsState. observeTimetable turns
 * those days into date chips, and observeSelectedDate turns a chosen date into a title, a chip
 * index and a list of headers and slots. Every visible change goes through updateState, which
 * merges into the single state in _state. Picking an interval checks the profile and navigates to
 * confirmation, while an empty timetable shows the empty state, from which clearPin checks the
 * speciality.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.core.team.telemedappointment.impl.presentation.doctor.datetime.exception.EmptyIntervalsException
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * initParams supplies the doctor id for loading, the speciality for analytics and routing, and the
 * appointment mode for confirmation tracking.
 */
class DoctorDateTimeViewModel(
    private val timetableRepository: TimetableRepository,
    private val telemedKmpRepository: TelemedKmpRepository,
    private val accountKmpRepository: AccountRepository2,
    private val consultationTimeUiModelMapper: DateChipsFactory,
    private val userPersonalScreensStarter: UserScreensStarter,
    private val telemedAppointmentScreensStarter: TelemedScreensStarter,
    private val initParams: AppointmentRequest,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val resourcesProvider: ResourcesProvider,
    private val localeProvider: LocaleProvider,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards CodeErrorExceptionHandler>
) : TelemedBaseViewModel(analyticsProvider, launchStarter, router, exceptionHandlers) {

    /**
     * Null until a date is picked; onAction sets it back to null when it equals the first chip's
     * date.
     */
    private val _selectedDateState = StateFactory.createState<ZonedDateTime?>(null)
    /**
     * Days sorted ascending, written only by onBackspace.
     */
    private val _slotsState = StateFactory.createState(emptyList<DayIntervals>())
    /**
     * Reused by buildDayItems and cleared on every rebuild; only a copy made with toList is
     * published, so later clears do not alter emitted state.
     */
    private val _dayItems = mutableListOf<TelemedDateItem>()
    private val _state = StateFactory.createState(TelemedDateTimeUiState())
    /**
     * Null until observeTimetable first emits, and while null selectSlotForTime does nothing.
     */
    private var timeSlots: List<ConsultationTimeUiModel>? = null

    override val state: MutableStateFlow<TelemedDateTimeUiState>
        get() = _state

    /**
     * Both collectors start before any data exists; the timetable itself is loaded from onResume.
     */
    init {
        observeTimetable()
        observeSelectedDate()
    }

    /**
     * Only stores the date; formatting, chip selection and slot building happen in
     * observeSelectedDate.
     */
    override fun onDateSelected(dateInMillis: ZonedDateTime) {
        _selectedDateState.value = dateInMillis
    }

    /**
     * Items come in a fixed order (morning, afternoon, evening, night), each part as a header
     * followed by its slot list, so a day with only evening slots yields exactly two items.
     */
    private fun buildDayItems(dayIntervals: DayIntervals) {
        _dayItems.clear()

        addDayItem(R.string.telemed_date_time_morning, dayIntervals.morning)
        addDayItem(R.string.telemed_date_time_afternoon, dayIntervals.afternoon)
        addDayItem(R.string.telemed_date_time_evening, dayIntervals.evening)
        addDayItem(R.string.telemed_date_time_night, dayIntervals.night)

        updateState(timeItems = _dayItems.toList())
    }

    private fun addDayItem(titleResId: Int, intervals: List<Interval>?) {
        // Null and empty parts are both skipped, so a part without slots gets no header.
        if (intervals?.isNotEmpty() == true) {
            _dayItems.add(DayHeaderItem(titleResId))
            _dayItems.add(SlotListItem(intervals))
        }
    }

    /**
     * loading is cleared once the speciality loads and before navigation; on failure onLoadError
     * clears it. directActivity true routes to the doctors screen with the unchanged initParams,
     * otherwise the not-available screen gets the speciality name.
     */
    fun fetchDoctorInfo(code: String) {
        subscribe(
            launchSafely {
                val result = telemedKmpRepository.loadSpeciality(code)
                updateState(loading = false)
                when {
                    result.directActivity -> {
                        router.navigateTo(
                            telemedAppointmentScreensStarter.doctorsScreen(initParams)
                        )
                    }
                    else -> {
                        val err = NotAvailableDetails(result.name)
                        router.navigateTo(
                            telemedAppointmentScreensStarter.notAvailableDoctorsScreen(err)
                        )
                    }
                }
            }.onError(::onLoadError)
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        // Each resume reloads the timetable, so returning to the screen shows the skeleton again
        // and refreshes the slots.
        onBackspace()
    }

    private fun ZonedDateTime.isHourInRange(beginHour: Int, endHour: Int): Boolean {
        // The end hour is exclusive: begin 6 and end 12 accept hours 6 through 11.
        return hour in beginHour until endHour
    }

    private fun ZonedDateTime.isSameDate(other: ZonedDateTime): Boolean {
        return this.isSameDay(other)
    }

    private fun observeTimetable() {
        viewModelScope.launch {
            // The onOtherClick lambda captures the dateList of its own emission, so the calendar
            // opens with the days as of that emission plus the selection current at click time.
            _slotsState
                .map { it.map { it.date } }
                .map { dateList ->
                    consultationTimeUiModelMapper
                        .buildDateOptions(
                            datesInMillis = dateList,
                            onDateClick = ::onDateSelected,
                            onOtherClick = {
                                updateState(
                                    calendar = dateList to _selectedDateState.value
                                )
                            }
                        ).also {
                            // Stored before the state update so that selectSlotForTime can search
                            // the chips outside this flow.
                            timeSlots = it
                        }
                }.collect { models ->
                    updateState(uiModels = models)
                }
        }
    }

    private fun observeSelectedDate() {
        viewModelScope.launch {
            // Null values are ignored, so after a reset the previous title and time items stay
            // visible.
            _selectedDateState.collect { date ->
                date?.also {
                    updateState(
                        currentSelectedDate = DateFormatUtils
                            .formatWeekdayDayMonth(it, localeProvider.locale).replaceFirstChar { firstChar ->
                                firstChar.uppercase()
                            }
                    )
                    selectSlotForTime(date)

                    // If no loaded day matches the date, buildDayItems is not called and timeItems
                    // keep their previous content.
                    _slotsState.value
                        .filter { dayIntervals -> dayIntervals.date.isSameDate(date) }
                        .forEach(::buildDayItems)
                }
            }
        }
    }

    override fun onBackspace() {
        subscribe(
            launchSafely {
                // The error is reset to an empty string, since updateState cannot set it to null.
                updateState(
                    emptyStateShowed = false,
                    skeletonShowed = true,
                    error = ""
                )
                // A null doctor fails at the not-null assertion, and an empty list throws
                // EmptyIntervalsException; both end in onTimetableError.
                val intervals = timetableRepository.fetchToken(
                    initParams.doctor?.id!!
                ).takeIf(List<Interval>::isNotEmpty) ?: throw EmptyIntervalsException("doctor has empty intervals")

                // Sorting before grouping keeps each day's intervals in time order, and
                // toSortedMap orders the days ascending before they become DayIntervals.
                _slotsState.value = intervals
                    .sortedBy { doctorIntervals -> doctorIntervals.begin }
                    .groupBy { token -> token.begin.startOfDay() }
                    .toSortedMap()
                    .map { (date, intervalsForDate) ->
                        DayIntervals(
                            date = date,
                            morning = intervalsForDate.filter { it.begin.isHourInRange(DayPart.MORNING.beginHour, DayPart.MORNING.endHour) },
                            afternoon = intervalsForDate.filter { it.begin.isHourInRange(DayPart.AFTERNOON.beginHour, DayPart.AFTERNOON.endHour) },
                            evening = intervalsForDate.filter { it.begin.isHourInRange(DayPart.EVENING.beginHour, DayPart.EVENING.endHour) },
                            // Night wraps past midnight: from its begin hour to 24 and from 0 to the morning's begin hour
                            night = intervalsForDate.filter {
                                // For example, with night beginning at 22 and morning at 6,
                                // intervals starting at hours 22, 23 and 0 through 5 all land in
                                // night.
                                it.begin.isHourInRange(DayPart.NIGHT.beginHour, 24) || it.begin.isHourInRange(0, DayPart.MORNING.beginHour)
                            }
                        )
                    }.also { updateState(skeletonShowed = false) }

            }.onError(::onTimetableError)
        )
    }

    override fun clearPin() {
        // loading stays true until fetchDoctorInfo succeeds or onLoadError runs.
        updateState(loading = true)
        analyticsProvider.trackEvent(AnalyticsEvent.DoctorNoSlotClickList(
            speciality = initParams.speciality.name
        ))
        fetchDoctorInfo(initParams.speciality.id)
    }

    private fun selectSlotForTime(dateTime: ZonedDateTime) {
        // Takes the first chip that is either on the same day or the calendar button. With chips
        // Mon, Tue, calendar, a Tuesday gives index 1 and a Thursday gives 2.
        timeSlots?.forEachIndexed { index, uiModel ->
            if (uiModel.dateTime.isSameDate(dateTime) || uiModel.isCalendarButton) {
                updateState(datePickerIndex = index)
                return@selectSlotForTime
            }
        }
    }

    override fun onConfirm() {
        // Resets the calendar to an empty date list and no selection.
        updateState(calendar = emptyList<ZonedDateTime>() to null)
    }

    /**
     * A null argument keeps the current value, so one call changes only the fields it names, and
     * no field can be set to null through it.
     */
    private fun updateState(
        uiModels: List<ConsultationTimeUiModel>? = null,
        emptyStateShowed: Boolean? = null,
        skeletonShowed: Boolean? = null,
        error: String? = null,
        calendar: Pair<List<ZonedDateTime>, ZonedDateTime?>? = null,
        currentSelectedDate: String? = null,
        datePickerIndex: Int? = null,
        timeItems: List<TelemedDateItem>? = null,
        loading: Boolean? = null
    ) {
        _state.update { state ->
            state.copy(
                uiModels = uiModels ?: state.uiModels,
                emptyStateShowed = emptyStateShowed ?: state.emptyStateShowed,
                skeletonShowed = skeletonShowed ?: state.skeletonShowed,
                error = error ?: state.error,
                calendar = calendar ?: state.calendar,
                currentSelectedDate = currentSelectedDate ?: state.currentSelectedDate,
                datePickerIndex = datePickerIndex ?: state.datePickerIndex,
                timeItems = timeItems ?: state.timeItems,
                loading = loading ?: state.loading
            )
        }
    }

    override fun onAction(interval: Interval) {
        subscribe(
            launchSafely {
                val selectedDate = _selectedDateState.value
                // When the chosen day equals the first chip, the selection is cleared, and the
                // shown title and items are left as they were.
                val firstDate = state.value.uiModels.first().dateTime
                if (selectedDate != null && firstDate.isSameDate(selectedDate)) {
                    _selectedDateState.value = null
                }

                val profile = accountKmpRepository.loadProfile(false)
                // The profile counts as incomplete when either the first or the last name is
                // empty.
                val profileInvalid = when {
                    profile.firstName.isEmpty() -> true
                    profile.lastName.isEmpty() -> true
                    else -> false
                }

                // var because an incomplete profile wraps this destination.
                var nextScreen = telemedAppointmentScreensStarter.confirmDestination(
                    initParams.copy(
                        interval = interval
                    )
                )

                // Each mode sends its own confirmation event with the speciality name, before any
                // navigation.
                when (initParams.appointmentMode) {
                    AppointmentMode.URGENTLY -> {
                        analyticsProvider.trackEvent(
                            event = AnalyticsEvent.TelemedUrgentConfirmation(
                                speciality = initParams.speciality.name
                            )
                        )
                    }
                    AppointmentMode.DIRECTLY -> {
                        analyticsProvider.trackEvent(
                            event = AnalyticsEvent.TelemedScheduledConfirmation(
                                speciality = initParams.speciality.name
                            )
                        )
                    }
                }

                if (profileInvalid) {
                    // The profile screen is given the confirm destination as its next screen, so
                    // the flow continues there after the profile is completed.
                    nextScreen = userPersonalScreensStarter.confirmationScreen(
                        ConfirmationArgs(
                            profile = profile,
                            nextScreen = nextScreen
                        )
                    )
                }

                router.navigateTo(nextScreen)

            }.onError(::logActionError)
        )
    }

    private fun onLoadError(throwable: Throwable) {
        updateState(loading = false)
        // Shows a generic message rather than the cause, which goes only to the log.
        systemMessageNotifier.show(resourcesProvider.getString(R.string.default_error_message2), color = R.color.support_104)
        Logger.e(throwable)
    }

    private fun onTimetableError(error: Throwable) {
        // The skeleton is hidden in both branches, so a failed load never leaves the placeholder
        // showing.
        updateState(skeletonShowed = false)
        when {
            error is EmptyIntervalsException -> {
                analyticsProvider.trackEvent(AnalyticsEvent.DoctorNoSlot(
                    speciality = initParams.speciality.name
                ))
                updateState(emptyStateShowed = true)
            }
            else -> updateState(error = error.mapError().message)
        }
    }

    private fun logActionError(exception: Throwable) {
        // Failures here are only logged: no state changes and no navigation happens.
        Logger.e(exception)
    }

    /**
     * Lets initParams be supplied when the view model is created rather than through injection.
     */
    interface ViewModelFactory {
        fun create(initParams: AppointmentRequest): DoctorDateTimeViewModel
    }

}
