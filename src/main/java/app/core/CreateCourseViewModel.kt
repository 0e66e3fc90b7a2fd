package app.core

import com.core.team.pills.api.model.Cycle
import com.core.team.pills.api.model.DependenceOnMealType
import com.core.team.pills.api.model.DrugDoseMeasure
import kotlinx.collections.immutable.ImmutableList
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.DayOfWeek
import java.time.LocalDate

/**
 * The course form (a new course, one repeated from a finished course, or an edit): the fields,
 * the open pickers and dialogs, and the actions on them. The form's composables call the actions
 * by their own names (onNameChanged, onDoseIncreased, …), which forward to the ones the view
 * model implements.
 */
abstract class CreateCourseViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /** The time list's state: more times can be added, the limit is reached, or a time is being picked. */
    sealed interface ScreenStatus {
        object TimeLimitAvailable : ScreenStatus
        object TimeLimitReached : ScreenStatus
        data class TimeSelected(val time: TakingTime) : ScreenStatus
    }

    /** The dialog that confirms finishing the course: shown or not. */
    sealed interface CompletionState {
        object Hidden : CompletionState
        object Shown : CompletionState

        companion object {
            val Idle: CompletionState get() = Hidden
            val ConfirmRequested: CompletionState get() = Shown
        }
    }

    /** What the form sends back (under "EDIT_RESULT") once the course is saved. */
    enum class ResultCode { Created }

    abstract val courseType: StateFlow<CourseType>
    abstract val cycleCourse: StateFlow<Boolean>
    /** The course type picker's current type and choices; null while closed. */
    abstract val dialogError: StateFlow<Pair<CourseType, Array<CourseType>>?>
    abstract val doseMeasures: StateFlow<List<DrugDoseMeasure>>
    abstract val doseMeasure: StateFlow<DrugDoseMeasure>
    abstract val courseName: StateFlow<String>
    abstract val mealTypes: StateFlow<ImmutableList<DependenceOnMealType>>
    /** False for sprays and ointments, which don't depend on meals. */
    abstract val showDuration: StateFlow<Boolean>
    abstract val mealDependence: StateFlow<DependenceOnMealType>
    abstract val note: StateFlow<String>
    abstract val times: StateFlow<List<TakingTime>>
    /** False for a course taken when needed, which has no intake times. */
    abstract val durationEnabled: StateFlow<Boolean>
    abstract val timeState: StateFlow<ScreenStatus>
    /** The date the start date picker opens on; null while closed. */
    abstract val datePickerDate: StateFlow<LocalDate?>
    abstract val startDate: StateFlow<LocalDate>
    abstract val duration: StateFlow<CourseDuration>
    abstract val durationOptions: StateFlow<Pair<CourseDuration, Array<CourseDuration>>?>
    abstract val cycleOptions: StateFlow<Pair<Cycle, Array<Cycle>>?>
    abstract val dose: StateFlow<Double>
    abstract val saving: StateFlow<Boolean>
    abstract val completing: StateFlow<Boolean>
    abstract val screenMode: StateFlow<CourseAction>
    /** True after a save was tried with no name. */
    abstract val saved: StateFlow<Boolean>
    abstract val navigation: StateFlow<CompletionState>
    /** True when saving waits on the notification permission the user has not granted. */
    abstract val confirmVisible: StateFlow<Boolean>

    abstract fun resetCompletingState()
    abstract fun navigateBack()
    abstract fun completeCourse()
    abstract fun setCourseName(courseName: String)
    abstract fun setNote(note: String)
    abstract fun setMealDependence(dependenceOnMealType: DependenceOnMealType)
    abstract fun setDoseFromText(dose: String)
    abstract fun decreaseDose()
    abstract fun increaseDose()
    abstract fun setDoseMeasure(doseMeasure: DrugDoseMeasure)
    abstract fun setCourseType(courseType: CourseType, init: Boolean)
    abstract fun toggleDayOfWeek(dayOfWeek: DayOfWeek)
    abstract fun removeTime(time: TakingTime)
    abstract fun requestAddTime()
    abstract fun requestTimeEdit(time: TakingTime)
    /** Sets the picked [hour] and [minute] on [time] (a new or an edited intake time). */
    abstract fun addTime(time: TakingTime, hour: Int, minute: Int)
    abstract fun onTimesChanged()
    /** [confirmed]: the notification permission is granted. */
    abstract fun saveCourse(confirmed: Boolean)
    abstract fun hideConfirm()
    abstract fun setStartDate(date: LocalDate)
    abstract fun setDuration(duration: CourseDuration)
    abstract fun loadDurationOptions()
    abstract fun clearDurationOptions()
    abstract fun clearDatePicker()
    abstract fun resetDatePicker()
    abstract fun setCycle(cycle: Cycle)
    abstract fun loadCycleOptions()
    abstract fun clearCycleOptions()
    abstract fun resetCourseType()
    abstract fun clearDialogError()

    // The form's names for the states above.
    val courseTypeOptions get() = dialogError
    val currentDate get() = datePickerDate
    val screenStatus get() = timeState
    val isDependenceOnMealVisible get() = showDuration
    val isIntakeTimesVisible get() = durationEnabled
    val isCycleVisible get() = cycleCourse
    val isNameError get() = saved
    val completeCourseDialog get() = navigation
    val dependenceOnMealTypes get() = mealTypes
    val dependenceOnMealType get() = mealDependence
    val intakeTimes get() = times
    val showAlarmPermissionDialog get() = confirmVisible

    /** The bottom bar's state: its buttons follow the form's mode, and wait while saving or finishing. */
    val buttonState get() = screenMode
    val isButtonVisible: StateFlow<Boolean> by lazy {
        completing.map { !it }.stateIn(viewModelScope, SharingStarted.Eagerly, !completing.value)
    }
    val isButtonEnabled: StateFlow<Boolean> by lazy {
        saving.map { !it }.stateIn(viewModelScope, SharingStarted.Eagerly, !saving.value)
    }

    // The form's names for the actions above.
    fun onNameChanged(name: String) = setCourseName(name)
    fun onDoseDecreased() = decreaseDose()
    fun onDoseChanged(dose: String) = setDoseFromText(dose)
    fun onDoseIncreased() = increaseDose()
    fun onStartDateClicked() = resetDatePicker()
    fun onDurationClicked() = loadDurationOptions()
    fun onCycleClicked() = loadCycleOptions()
    fun onIntakeTimeClicked(time: TakingTime) = requestTimeEdit(time)
    fun onIntakeTimeDeleted(time: TakingTime) = removeTime(time)
    fun onAddIntakeTimeClicked() = requestAddTime()
    fun onNoteChanged(note: String) = setNote(note)
    fun hideCompleteCourseDialog() = resetCompletingState()

    // The names the form's callbacks (the *Adapter classes) call.
    fun alarmPermissionDialogHandled() = hideConfirm()
    fun onDrugDoseMeasureChanged(measure: DrugDoseMeasure) = setDoseMeasure(measure)
    fun onChangeCourseTypeClick() = resetCourseType()
    fun onCourseTypeChanged(courseType: CourseType) = setCourseType(courseType, init = false)
    fun onChangeCourseTypeShowed() = clearDialogError()
    fun onDayOfWeekSelected(dayOfWeek: DayOfWeek) = toggleDayOfWeek(dayOfWeek)
    fun onDurationChanged(duration: CourseDuration) = setDuration(duration)
    fun onChangeDurationDialogShowed() = clearDurationOptions()
    fun onCycleChanged(cycle: Cycle) = setCycle(cycle)
    fun onChangeCycleShowed() = clearCycleOptions()
    fun onDependenceOnMealChanged(type: DependenceOnMealType) = setMealDependence(type)
    fun onStartCourseClick(notificationsGranted: Boolean) = saveCourse(notificationsGranted)
    fun onFinishClick() = navigateBack()
    fun onAddTime() = requestAddTime()
    fun onEditTime(time: TakingTime) = requestTimeEdit(time)
    fun onDeleteTime(time: TakingTime) = removeTime(time)
    fun onChangeDateClick() = resetDatePicker()
    fun onChangeDurationClick() = loadDurationOptions()
    fun onChangeCycleClick() = loadCycleOptions()
    fun onCourseNameChanged(name: String) = setCourseName(name)
}

/** The fragment's name for the course form's view model. */
typealias CreatePillsCourseViewModel = CreateCourseViewModel

/** [this] rounded half up to [decimals] places. */
internal fun Double.roundTo(decimals: Int): Double =
    BigDecimal.valueOf(this).setScale(decimals, RoundingMode.HALF_UP).toDouble()
