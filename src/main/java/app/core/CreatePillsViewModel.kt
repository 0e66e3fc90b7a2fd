/*
 * Backs a form for creating or editing a pill course, keeping every field as a state flow that the
 * screen reads and the override methods write. In edit mode the init block loads the stored course
 * and copies it into those flows. Setters enforce the form's limits: dose is clamped and rounded,
 * and time slots stay sorted by time, with between one and 24 of them. The dialog methods publish
 * a pair of the current value and its choices, and the matching clear methods reset it to null.
 * Saving builds one request from all flows, asks for confirmation in create mode, then updates the
 * caches and exits.
 */
package app.core

import com.core.team.pills.api.model.Cycle
import com.core.team.pills.api.model.DependenceOnMealType
import com.core.team.pills.api.model.DrugDoseMeasure
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import java.lang.Math.rint
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime

/**
 * Each exposed property is the same MutableStateFlow as its private backing field, so code can
 * also write through the public name, as loadCourse does with courseName, note, times and
 * duration.
 */
class CreatePillsViewModel(
    private val initParams: CreatePillsInitParams,
    private val pillsCourseInteractor: PillsCourseInteractor,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val therapyInteractor: TherapyInteractor,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<ExceptionHandler>,
) : CreateCourseViewModel(launchStarter, analyticsProvider, router, exceptionHandlers) {

    /**
     * Starts as an interval of one day until the user or loadCourse picks another type.
     */
    private var _courseType = MutableStateFlow<CourseType>(CycleRecurrence.ByDayInterval(1))
    override val courseType = _courseType

    /**
     * The order of the copies matters. setDoseMeasure can force meal dependence back to Whatever,
     * overriding the value loaded just before it. setCourseType sets a four-day duration, which
     * the stored duration then replaces. Nothing happens if the id is null or the course is not
     * found.
     */
    private fun loadCourse() {
        launchSafely {
            val id = initParams.screenMode.courseId ?: return@launchSafely
            val course = pillsCourseInteractor.getCourse(id, ReminderMode.None)
            if (course != null) {
                courseName.value = course.name
                _mealDependence.value = course.dependsOnMealType
                setDoseMeasure(course.drugMeasureUnitType)
                note.value = course.comment
                setCourseType(course.courseType, init = true)
                times.value = course.takingTimes.sortedBy { it.time }
                updateTimeLimitState()
                setStartDate(course.startDate.toLocalDate())
                duration.value = course.duration
                setDose(course.drugDose)
            }
        }.doOnError(::handleLoadError)
            .start()
    }

    /**
     * Logs the error and shows its mapped message as a non-persistent notice.
     */
    private fun handleLoadError(error: Throwable) {
        Logger.e(error)
        systemMessageNotifier(mapError(error).message, ColorIds.support_104)
    }

    private var _cycleCourse = MutableStateFlow(false)
    override val cycleCourse = _cycleCourse

    private var _dialogError = MutableStateFlow<Pair<CourseType, Array<CourseType>>?>(null)
    override val dialogError = _dialogError

    /**
     * Offers every measure except None, and the default measure below is the first of these.
     */
    private var _doseMeasures = MutableStateFlow(
        value =  DrugDoseMeasure.entries.filter { it != DrugDoseMeasure.None }.toList(),
    )
    override val doseMeasures = _doseMeasures

    private var _doseMeasure = MutableStateFlow(_doseMeasures.value.first())
    override val doseMeasure = _doseMeasure

    private var _courseName = MutableStateFlow("")
    override val courseName = _courseName

    private var _mealTypes = MutableStateFlow(DependenceOnMealType.entries.toPersistentList())
    override val mealTypes = _mealTypes

    private var _showDuration = MutableStateFlow(true)
    override val showDuration = _showDuration

    private val _mealDependence = MutableStateFlow(DependenceOnMealType.Whatever)
    override val mealDependence = _mealDependence

    private var _note = MutableStateFlow("")
    override val note = _note

    /**
     * Starts with one default slot, and removeTime never lets the list drop below one.
     */
    private var _times = MutableStateFlow<List<OptionItem>>(
        listOf(OptionItem.createDefault())
    )
    override val times = _times

    private var _durationEnabled = MutableStateFlow(true)
    override val durationEnabled = _durationEnabled

    private var _timeState = MutableStateFlow<ScreenStatus>(ScreenStatus.TimeLimitAvailable)
    override val timeState = _timeState

    private var _datePickerDate = MutableStateFlow<LocalDate?>(null)
    override val datePickerDate = _datePickerDate

    private var _startDate: MutableStateFlow<LocalDate> = MutableStateFlow(LocalDate.now())
    override val startDate = _startDate

    /**
     * Matches the default that setCourseType uses when it does not switch to months.
     */
    private var _duration = MutableStateFlow<CourseDuration>(Duration.Days(4))
    override val duration = _duration

    private var _durationOptions = MutableStateFlow<Pair<CourseDuration, Array<CourseDuration>>?>(null)
    override val durationOptions = _durationOptions

    private var _cycleOptions = MutableStateFlow<Pair<Cycle, Array<Cycle>>?>(null)
    override val cycleOptions = _cycleOptions

    private val _dose = MutableStateFlow<Double>(1.0)
    override val dose = _dose

    private var _saving = MutableStateFlow(false)
    override val saving = _saving

    private var _completing = MutableStateFlow(false)
    override val completing = _completing

    private var _screenMode = MutableStateFlow<CourseAction>(CourseAction.CreateCourse(null))
    override val screenMode = _screenMode

    private var _saved = MutableStateFlow<Boolean>(false)
    override val saved = _saved

    private var _navigation = MutableStateFlow<CompletionState>(CompletionState.Idle)
    override val navigation = _navigation

    private var _confirmVisible = MutableStateFlow(false)
    override val confirmVisible = _confirmVisible

    /**
     * Placed after all the state fields so they are already initialised when loadCourse writes to
     * them.
     */
    init {
        _screenMode.value = initParams.screenMode
        if (initParams.screenMode.courseId != null) {
            loadCourse()
        }
    }

    override fun resetCompletingState() {
        _navigation.value = CompletionState.Idle
    }

    override fun navigateBack() {
        _navigation.value = CompletionState.ConfirmRequested
    }

    /**
     * Only edit mode has a course to complete, and any other mode returns after clearing
     * navigation. The completing flag is cleared on success or error.
     */
    override fun completeCourse() {
        resetCompletingState()
        if (initParams.screenMode !is CourseAction.EditCourse) return
        val courseId = (initParams.screenMode as CourseAction.EditCourse).courseId
        launchSafely {
            _completing.value = true
            pillsCourseInteractor.setCourseStatus(courseId, CourseStatus.Completed)
            pillsCourseInteractor.invalidateCache()
            router.exit()
        }.doOnError(::handleCompleteError)
            .doOnCompletion { _completing.value = false }
            .start()
    }

    override fun setCourseName(courseName: String) {
        _courseName.value = courseName
    }

    override fun setNote(note: String) {
        _note.value = note
    }

    /**
     * Uses the largest id plus one. For ids 1 and 3 it returns 4, and for an empty list it returns
     * 2.
     */
    private fun nextTimeSlotId(): Int {
        val maxId = times.value.maxByOrNull { it.id }?.id ?: 1
        return maxId + 1
    }

    override fun setMealDependence(dependenceOnMealType: DependenceOnMealType) {
        _mealDependence.value = dependenceOnMealType
    }

    /**
     * Text that does not parse leaves the dose unchanged, while "0" becomes 0.01 through setDose.
     */
    override fun setDoseFromText(dose: String) {
        val parsed = runCatching { dose.toDouble() }.getOrNull()
            ?: return
        setDose(parsed)
    }

    /**
     * Clamps to the range 0.01 to 1000, so -5 becomes 0.01 and 2000 becomes 1000, then rounds to
     * two decimals.
     */
    private fun setDose(value: Double) {
        var clamped = value
        if (clamped < 0.01) clamped = 0.01
        if (clamped > 1000.0) clamped = 1000.0

        val rounded = if (clamped % 0.01 != 0.0) clamped.roundTo(2) else clamped
        _dose.value = rounded
    }

    /**
     * The first matching branch wins, so 2.0 steps down to 1.0 and not 1.0 via rint. From 2 upward
     * it subtracts one and rounds, so 3.4 gives 2.0. Values below 0.25 are left unchanged.
     */
    override fun decreaseDose() {
        val current = _dose.value
        _dose.value = when {
            current in 0.25..0.5 -> 0.25
            current in 0.51f.toDouble()..0.75 -> 0.5
            current in 0.76f.toDouble()..1.0 -> 0.75
            current in 1.01f.toDouble()..2.0 -> 1.0
            current in 2.0..1000.0 -> rint(_dose.value - 1)
            else -> return
        }
    }

    /**
     * Small doses climb through 0.25, 0.5, 0.75 and 1.0. From 1.0 it adds one and applies rint,
     * which rounds halves to even, so 2.5 gives 4.0 and 1.0 gives 2.0. Values above 999 are left
     * unchanged.
     */
    override fun increaseDose() {
        val current = _dose.value
        _dose.value = when {
            current in 0.01f.toDouble()..0.24 -> 0.25
            current in 0.25..0.49f.toDouble() -> 0.5
            current in 0.5..0.74f.toDouble() -> 0.75
            current in 0.75..0.99f.toDouble() -> 1.0
            current in 1.0..999.0 -> rint(_dose.value + 1)
            else -> return
        }
    }

    /**
     * Spray and Ointment hide the duration and reset meal dependence to Whatever. Other measures
     * show the duration and keep the chosen meal dependence.
     */
    override fun setDoseMeasure(doseMeasure: DrugDoseMeasure) {
        _doseMeasure.value = doseMeasure
        val rawMeasure = doseMeasure
        val needDurationMeasure = listOf(DrugDoseMeasure.Spray, DrugDoseMeasure.Ointment)
        _showDuration.value = needDurationMeasure.contains(rawMeasure).not()
        if (needDurationMeasure.contains(rawMeasure)) {
            _mealDependence.value = DependenceOnMealType.Whatever
        }
    }

    /**
     * Duration is off only for NoRecurrence. Any change with init false resets the duration: one
     * month for DefaultRecurrence or ByCycle, four days otherwise. loadCourse passes true and then
     * restores the stored duration.
     */
    override fun setCourseType(courseType: CourseType, init: Boolean) {
        _courseType.value = courseType
        _durationEnabled.value = courseType != CycleRecurrence.NoRecurrence
        val cycle = courseType is CycleRecurrence.ByCycle
        _cycleCourse.value = cycle
        if (init.not() && (courseType is CycleRecurrence.DefaultRecurrence || cycle)) {
            _duration.value = Duration.DurationMonths(1)
        } else {
            _duration.value = Duration.Days(4)
        }
    }

    /**
     * Requires the current type to be ByDaysOfWeek, otherwise the cast throws. For example,
     * toggling MONDAY on [MONDAY, TUESDAY] gives [TUESDAY].
     */
    override fun toggleDayOfWeek(dayOfWeek: DayOfWeek) {
        val courseType = courseType.value as CycleRecurrence.ByDaysOfWeek
        val durations = courseType.daysOfWeek
        val newDurations = if (durations.contains(dayOfWeek)) durations.filter { it != dayOfWeek } else durations + dayOfWeek
        _courseType.value = CycleRecurrence.ByDaysOfWeek(newDurations)
    }

    /**
     * Removes the slot by id and re-sorts, but does nothing when only one slot is left.
     */
    override fun removeTime(time: OptionItem) {
        if (times.value.size <= 1) return
        _times.value = times.value.filter { it.id != time.id }.sortedBy { it.time }
        updateTimeLimitState()
    }

    /**
     * Twenty-four is the same cap that addTime checks before adding.
     */
    private fun updateTimeLimitState() {
        val current = times.value.size
        val max = 24
        val isReached = current >= max
        _timeState.value =
            if (isReached) ScreenStatus.TimeLimitReached
            else ScreenStatus.TimeLimitAvailable
    }

    /**
     * Adds nothing yet. It only emits a new slot with a fresh id and the default time for the
     * picker, and addTime stores it after the user chooses.
     */
    override fun requestAddTime() {
        _timeState.tryEmit(ScreenStatus.TimeSelected(OptionItem(nextTimeSlotId(), OptionItem.createDefault().time)))
    }

    override fun requestTimeEdit(time: OptionItem) {
        _timeState.tryEmit(ScreenStatus.TimeSelected(time))
    }

    /**
     * Handles both add and edit. Any slot with the same id is removed first and then re-added with
     * the new time. For slots id2 at 08:00 and id3 at 20:00, addTime(id3, 7, 30) gives id3 at
     * 07:30 followed by id2 at 08:00. LocalTime.of throws if h or m is out of range.
     */
    override fun addTime(startTime: OptionItem, h: Int, m: Int) {
        val base = _times.value.filter { it.id != startTime.id }
        if (base.size >= 24) return
        val time = LocalTime.of(h, m)
        _times.value = (base + startTime.copy(time = time)).sortedBy { it.time }
        updateTimeLimitState()
    }

    override fun onTimesChanged() {
        updateTimeLimitState()
    }

    /**
     * A blank name sets saved to true and sends nothing. The saving flag is cleared on every
     * completion, including the early return for confirmation.
     */
    override fun saveCourse(confirmed: Boolean) {
        launchSafely {
            if (courseName.value.isBlank()) {
                _saved.value = true
            } else {
                _saved.value = false
                _saving.value = true

                val courseRequest = CourseRequest(
                    value = _courseName.value,
                    drugDose = _dose.value,
                    drugMeasureUnitType = _doseMeasure.value,
                    dependsOnMealType = _mealDependence.value,
                    startDate = _startDate.value,
                    note = _note.value,
                    times = _times.value,
                    duration = duration.value,
                    courseTypeId = _courseType.value,
                )

                // Create mode reaches the interactor only on the confirmed call. The first
                // unconfirmed call opens the confirmation and stops there.
                if (screenMode.value is CourseAction.CreateCourse && confirmed) {
                    pillsCourseInteractor.createCourse(courseRequest)
                } else {
                    if (screenMode.value is CourseAction.CreateCourse && confirmed.not()) {
                        _confirmVisible.value = true
                        _saving.value = false
                        return@launchSafely
                    }
                    // Any mode other than create is cast to EditCourse to get the id to update.
                    pillsCourseInteractor.updateCourse((screenMode.value as CourseAction.EditCourse).courseId, courseRequest)
                }
                // Runs only after a successful create or update: flags therapy data for refresh,
                // clears the course cache, reports Created and leaves the screen.
                therapyInteractor.needsRefresh = true
                pillsCourseInteractor.invalidateCache()
                router.sendResult("EDIT_RESULT", ResultCode.Created)
                router.exit()
            }
        }.doOnError { handleSaveError(it) }
            .doOnCompletion { _saving.value = false }
            .start()
    }

    override fun hideConfirm() {
        _confirmVisible.value = false
    }

    override fun setStartDate(date: LocalDate) {
        _startDate.value = date
    }

    override fun setDuration(duration: CourseDuration) {
        _duration.value = duration
    }

    /**
     * Month choices from 1 to 12 for DefaultRecurrence and ByCycle, and day choices from 1 to 365
     * otherwise, which matches the units setCourseType picks. The current duration is paired in as
     * the selection.
     */
    override fun loadDurationOptions() {
        val type = _courseType.value
        if (type is CycleRecurrence.DefaultRecurrence || type is CycleRecurrence.ByCycle) {
            _durationOptions.value =
                _duration.value to (1..12).map<Int, CourseDuration> { Duration.DurationMonths(it) }.toTypedArray()
            return
        }

        _durationOptions.value =
            _duration.value to (1..365).map<Int, CourseDuration> { Duration.Days(it) }.toTypedArray()
    }

    override fun clearDurationOptions() {
        _durationOptions.value = null
    }

    override fun clearDatePicker() {
        _datePickerDate.value = null
    }

    override fun resetDatePicker() {
        // Opens the picker on today's date, while clearDatePicker closes it by setting null.
        _datePickerDate.value = LocalDate.now()
    }

    /**
     * Replaces only the type, leaving the duration and the cycle flag as setCourseType last set
     * them.
     */
    override fun setCycle(cycle: Cycle) {
        _courseType.value = CycleRecurrence.ByCycle(cycle)
    }

    /**
     * Requires the current type to be ByCycle, otherwise the cast throws.
     */
    override fun loadCycleOptions() {
        _cycleOptions.value =
            (courseType.value as CycleRecurrence.ByCycle).cycle to Cycle.entries.toTypedArray()
    }

    override fun clearCycleOptions() {
        _cycleOptions.value = null
    }

    /**
     * Offers 18 choices in order: no recurrence, Monday to Friday, the 21/7 cycle, day intervals 1
     * to 14, and the default recurrence. They are paired with the current type into dialogError.
     */
    override fun resetCourseType() {
        val workWeek = listOf(
            DayOfWeek.MONDAY,
            DayOfWeek.TUESDAY,
            DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY,
            DayOfWeek.FRIDAY,
        )
        _dialogError.value =
            courseType.value to (
                listOf(
                    CycleRecurrence.NoRecurrence,
                    CycleRecurrence.ByDaysOfWeek(workWeek),
                    CycleRecurrence.ByCycle(Cycle.Cycle_21_7),
                ) +
                    (1..14).map(CycleRecurrence::ByDayInterval) +
                    CycleRecurrence.DefaultRecurrence
                ).toTypedArray()
    }

    override fun clearDialogError() {
        _dialogError.value = null
    }

    private fun handleCompleteError(error: Throwable) {
        Logger.e(error)
        systemMessageNotifier(mapError(error).message, ColorIds.support_104)
    }

    /**
     * Unlike the load and complete handlers, the save error notice is persistent.
     */
    private fun handleSaveError(error: Throwable) {
        Logger.e(error)
        systemMessageNotifier(mapError(error).message, ColorIds.support_104, persistent = true)
    }

    interface Factory {
        fun create(initParams: CreatePillsInitParams): CreatePillsViewModel
    }

    companion object
}
