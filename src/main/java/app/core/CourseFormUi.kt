package app.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import com.core.team.pills.api.model.Cycle
import com.core.team.pills.api.model.DependenceOnMealType
import com.core.team.pills.api.model.DrugDoseMeasure
import kotlinx.collections.immutable.ImmutableList
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle as DateTextStyle
import java.util.Locale

/**
 * The course form's two surfaces: the coloured header behind the name ([background]) and the
 * sheet of fields under it ([bottomSheetBackground]).
 */
@Immutable
class CourseFormColors(val background: Color, val bottomSheetBackground: Color)

val AppTheme.colorScheme: CourseFormColors
    @Composable
    get() = CourseFormColors(background = colors.primary, bottomSheetBackground = colors.background)

/** The course name's style in the form's header. */
val headlineStyle: TextStyle get() = AppTextStyles.heading2

/** The form's name field colours: text, container, indicator and cursor by state. */
@Composable
fun appTextFieldColors(
    focusedTextColor: Color,
    unfocusedTextColor: Color,
    disabledTextColor: Color,
    errorTextColor: Color,
    focusedContainerColor: Color,
    unfocusedContainerColor: Color,
    disabledContainerColor: Color,
    errorContainerColor: Color,
    unfocusedIndicatorColor: Color,
    focusedIndicatorColor: Color,
    cursorColor: Color,
): TextFieldColors = TextFieldDefaults.colors(
    focusedTextColor = focusedTextColor,
    unfocusedTextColor = unfocusedTextColor,
    disabledTextColor = disabledTextColor,
    errorTextColor = errorTextColor,
    focusedContainerColor = focusedContainerColor,
    unfocusedContainerColor = unfocusedContainerColor,
    disabledContainerColor = disabledContainerColor,
    errorContainerColor = errorContainerColor,
    unfocusedIndicatorColor = unfocusedIndicatorColor,
    focusedIndicatorColor = focusedIndicatorColor,
    cursorColor = cursorColor,
)

/** The dose field's colours: the kit's, with the given text and container colours. */
object AppTextFieldDefaults {
    @Composable
    fun colors(disabledTextColor: Color, focusedContainerColor: Color): TextFieldColors = TextFieldDefaults.colors(
        focusedTextColor = AppTheme.colors.textPrimary,
        unfocusedTextColor = AppTheme.colors.textPrimary,
        disabledTextColor = disabledTextColor,
        focusedContainerColor = focusedContainerColor,
        unfocusedContainerColor = focusedContainerColor,
        disabledContainerColor = focusedContainerColor,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        cursorColor = AppTheme.colors.textPrimary,
    )
}

/** A text field with its label always above the text ([label], the note's by default). */
@Composable
fun AppTextFieldWithStaticLabel(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = AppTextStyles.body1,
    label: String = stringResource(R.string.pills_note),
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    Column(modifier) {
        Text(text = label, style = AppTextStyles.body2, color = AppTheme.colors.textSecondary)
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = textStyle,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            colors = textFieldColors(),
        )
    }
}

/** The note field's icon slots: none. */
object NoteSlots {
    fun leadingSlot(): (@Composable () -> Unit)? = null

    fun trailingSlot(): (@Composable () -> Unit)? = null
}

/** The day's label on the form ([DayOfWeekLabeler]). */
val DayOfWeek.label: String
    @Composable get() = DayOfWeekLabeler.dayOfWeekLabel(this)

/** The day's short name in the device's language ("Пн"). */
@Composable
fun shortDayName(dayOfWeek: DayOfWeek): String = dayOfWeek.getDisplayName(DateTextStyle.SHORT, Locale.getDefault())
    .replaceFirstChar { it.titlecase(Locale.getDefault()) }

/** The meal dependence's label on the form ([DependenceOnMealLabeler]). */
val DependenceOnMealType.label: String
    @Composable get() = DependenceOnMealLabeler.dependenceOnMealLabel(this)

@Composable
fun dependenceOnFoodTitle(dependencyOnFood: DependenceOnMealType): String = dependencyOnFood.title()

// The form's state reads, as its effects and sections name them.
fun State<LocalDate?>.readDate(): LocalDate? = value

fun State<CreateCourseViewModel.ScreenStatus>.readCourseDetails(): CreateCourseViewModel.ScreenStatus = value

fun readBooleanOne(state: State<Boolean>): Boolean = state.value

fun readBooleanTwo(state: State<Boolean>): Boolean = state.value

fun readCycleState(state: State<CourseAction>): CourseAction = state.value

/** A dose measure's name and icon as the form's measure row ([DrugDoseItemContent]) names them. */
@Composable
fun measureName(measure: DrugDoseMeasure): String = measure.name()

fun dependenceOnMeasureIcon(measure: DrugDoseMeasure): Int = measure.iconRes()

/** Whether the app may post notifications (the reminders). */
fun isNotificationPermissionGranted(context: Context): Boolean =
    NotificationManagerCompat.from(context).areNotificationsEnabled()

/** The activity this context is or wraps; null when there is none. */
fun Context.getActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}

/** Closes the soft keyboard over the activity's focused view. */
fun hideKeyboard(activity: Activity?) {
    val view = activity?.currentFocus ?: return
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

/** The window's soft input mode before the form changed it; null without an activity. */
fun saveWindowSettings(activity: Activity?): Int? = activity?.window?.attributes?.softInputMode

/** The form resizes with the keyboard, so the field being typed in stays in view. */
fun applyWindowSettings(activity: Activity?) {
    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

/** Puts back the soft input mode [saved] by [saveWindowSettings]. */
fun restoreWindowSettings(context: Context, activity: Activity?, saved: Int?) {
    val window = (activity ?: context.getActivity())?.window ?: return
    if (saved != null) window.setSoftInputMode(saved)
}

/** A host that can hold the screen's orientation while a form is open. */
interface Lockable {
    fun lockOrientation(lock: Boolean)

    /** Holds ([locked]) or frees the orientation; a screen leaving frees it. */
    fun setLocked(locked: Boolean) = lockOrientation(locked)
}

/** Whether the keyboard covers the bottom of the screen (Open) or not (Closed). */
enum class SheetVisibility { Open, Closed }

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun rememberSheetVisibility(): State<SheetVisibility> =
    rememberUpdatedState(if (WindowInsets.isImeVisible) SheetVisibility.Open else SheetVisibility.Closed)

/**
 * What the form's picker dialog shows: the current value and the choices ([options]), each
 * choice's text, the title, and what a pick does.
 */
sealed class CourseInfoDialogItem(
    val options: Pair<Any, Array<out Any>>,
    val formatter: @Composable (Any) -> String,
    @StringRes val titleRes: Int,
    val onSelected: (Any) -> Unit,
)

class CourseTypeDialogItem(
    options: Pair<CourseType, Array<CourseType>>,
    formatter: @Composable (CourseType) -> String,
    @StringRes titleRes: Int,
    onSelected: (CourseType) -> Unit,
) : CourseInfoDialogItem(options, { formatter(it as CourseType) }, titleRes, { onSelected(it as CourseType) })

class CycleDurationDialogItem(
    options: Pair<CourseDuration, Array<CourseDuration>>,
    formatter: @Composable (CourseDuration) -> String,
    @StringRes titleRes: Int,
    onSelected: (CourseDuration) -> Unit,
) : CourseInfoDialogItem(options, { formatter(it as CourseDuration) }, titleRes, { onSelected(it as CourseDuration) })

class CycleDialogItem(
    options: Pair<Cycle, Array<Cycle>>,
    formatter: @Composable (Cycle) -> String,
    @StringRes titleRes: Int,
    onSelected: (Cycle) -> Unit,
) : CourseInfoDialogItem(options, { formatter(it as Cycle) }, titleRes, { onSelected(it as Cycle) })

/** The titles in PillsExtensions under the names the first commit's formatters call. */
@Composable
fun CycleRecurrence.courseTypeTitle(): String = title()

@Composable
fun Duration.courseDurationTitle(): String = title()

@Composable
fun courseTypeText(courseType: CourseType): String = CourseTypeLabelFormatter.formatCourseType(courseType)

@Composable
fun durationText(duration: CourseDuration): String = DurationLabelFormatter.formatDuration(duration)

@Composable
fun courseTypeOptionText(courseType: CourseType): String = CourseTypeLabelFormatter.formatCourseType(courseType)

@Composable
fun durationOptionText(duration: CourseDuration): String = DurationLabelFormatter.formatDuration(duration)

@Composable
fun cycleOptionText(cycle: Cycle): String = CycleTitleFormatter.cycleTitle(cycle)

/** The name field's placeholder. */
@Composable
fun CourseNamePlaceholder() {
    Text(
        text = "Название препарата",
        style = headlineStyle,
        color = AppTheme.colorScheme.bottomSheetBackground.copy(alpha = 0.4f),
    )
}

@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    Txt.h4(text, modifier = modifier)
}
