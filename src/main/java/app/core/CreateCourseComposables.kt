/*
 * Builds a form screen whose fields (name, dose measure and amount, meal dependence, course type,
 * weekdays, start date, duration, cycle, intake times, note) are drawn from the view model's
 * flows, collected with lifecycle awareness, and whose edits are sent back through view model
 * methods or adapter objects. createCourseScreen owns the shared toolbar state: the toolbar's
 * measured height flows down into courseContent, and trackToolbarOverlap reports the toolbar
 * colour and filter back up as the content scrolls. Option pickers, a completion confirmation and
 * an exact-alarm permission prompt appear as dialogs while their view model state says so. The
 * activity window settings are saved when the screen enters composition, re-applied on each resume
 * and restored when it leaves.
 */
package app.core

import android.os.Build

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.core.team.pills.api.model.DependenceOnMealType
import com.core.team.pills.api.model.DrugDoseMeasure

import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Locale

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

/**
 * Opens the system screen where the user can grant exact-alarm scheduling. The only caller guards
 * it with an API level S check, since this settings action exists only from that level on.
 * FLAG_ACTIVITY_NEW_TASK lets the intent start even when the given context is not an activity.
 */
private fun openExactAlarmSettings(context: android.content.Context) {
    val intent = android.content.Intent().apply {
        action = android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
    }
    context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Hosts the scaffold, toolbar and bottom button, passes the collected state into courseContent and
 * shows the dialogs. The toolbar colour and back-icon filter start at their defaults and then
 * change only through the callbacks passed to courseContent. The two navigation callbacks default
 * to no-ops, so a caller can leave them out.
 */
@Composable
fun createCourseScreen(
    onBackPressed: () -> Unit,
    viewModel: CreateCourseViewModel,
    locale: Locale,
    openDurationChart: (LocalDate) -> Unit = {}, openEditDialog: (CreateCourseViewModel.ScreenStatus) -> Unit = {}
) {
    val defaultColor = getDefaultBackIconColorFilter()
    val defaultStatusBarColor = AppTheme.colorScheme.background

    // Toolbar bottom edge in pixels from the root top. It stays 0 until the toolbar is first laid
    // out.
    var toolbarHeight by remember { mutableFloatStateOf(0f) }

    var color by remember {
        mutableStateOf(
            defaultStatusBarColor
        )
    }
    var colorFilter by remember { mutableStateOf(defaultColor) }

    val visibility by rememberSheetVisibility()
    val paddingValues = WindowInsets.systemBars.asPaddingValues()

    val localDensity = LocalDensity.current
    val context = LocalContext.current
    val activity = context.getActivity()

    val courseTypeOptions by viewModel.courseTypeOptions.collectAsStateWithLifecycle()
    val durationOptions by viewModel.durationOptions.collectAsStateWithLifecycle()
    val cycleOptions by viewModel.cycleOptions.collectAsStateWithLifecycle()
    // The date and status are kept as State objects, alongside their delegated values, so that the
    // suspend helpers below can read the latest value after launch instead of a snapshot.
    val currentDateState = viewModel.currentDate.collectAsStateWithLifecycle()
    val currentDate by currentDateState
    val screenStatusState = viewModel.screenStatus.collectAsStateWithLifecycle()
    val screenStatus by screenStatusState
    val doseMeasures by viewModel.doseMeasures.collectAsStateWithLifecycle()
    val isDependenceOnMealVisible by viewModel.isDependenceOnMealVisible.collectAsStateWithLifecycle()
    val isIntakeTimesVisible by viewModel.isIntakeTimesVisible.collectAsStateWithLifecycle()
    val isCycleVisible by viewModel.isCycleVisible.collectAsStateWithLifecycle()
    val isNameError by viewModel.isNameError.collectAsStateWithLifecycle()
    val courseType by viewModel.courseType.collectAsStateWithLifecycle()
    val completeCourseDialog by viewModel.completeCourseDialog.collectAsStateWithLifecycle()
    val courseName by viewModel.courseName.collectAsStateWithLifecycle()
    val doseMeasure by viewModel.doseMeasure.collectAsStateWithLifecycle()
    val dose by viewModel.dose.collectAsStateWithLifecycle()
    val dependenceOnMealTypes by viewModel.dependenceOnMealTypes.collectAsStateWithLifecycle()
    val dependenceOnMealType by viewModel.dependenceOnMealType.collectAsStateWithLifecycle()
    val startDate by viewModel.startDate.collectAsStateWithLifecycle()
    val duration by viewModel.duration.collectAsStateWithLifecycle()
    val intakeTimes by viewModel.intakeTimes.collectAsStateWithLifecycle()
    val note by viewModel.note.collectAsStateWithLifecycle()
    val isButtonVisible by viewModel.isButtonVisible.collectAsStateWithLifecycle()
    // Kept as State objects rather than delegated values, so ScheduleSection receives the live
    // holders.
    val isButtonEnabled = viewModel.isButtonEnabled.collectAsStateWithLifecycle()
    val buttonState = viewModel.buttonState.collectAsStateWithLifecycle()
    val showAlarmPermissionDialog by viewModel.showAlarmPermissionDialog.collectAsStateWithLifecycle()

    val event = rememberLifecycleEvent()
    // The effect lambda captures this local from the first composition, so the value saved there
    // is the one restored on dispose.
    var savedWindowSettings: Int? = null
    // Keyed on Unit, so it runs once when the screen enters composition, and onDispose runs once
    // when it leaves. The cast requires the hosting context to be a ComponentActivity and throws
    // ClassCastException otherwise.
    DisposableEffect(Unit) {
        val componentActivity = context as ComponentActivity

        componentActivity.enableEdgeToEdgeWithStyle(defaultStatusBarColor.toArgb(), true)
        savedWindowSettings = saveWindowSettings(activity)
        onDispose {
            restoreWindowSettings(context, activity, savedWindowSettings)
        }
    }

    Scaffold(
        modifier = Modifier.imePadding(),
        containerColor = AppTheme.colorScheme.bottomSheetBackground,
        contentColor = AppTheme.colorScheme.bottomSheetBackground,
        topBar = {
            Column {
                SmallToolbar(
                    modifier = Modifier.fillMaxWidth()
                        .onGloballyPositioned {
                            // Adds the status-bar inset to the toolbar's measured height, so the
                            // value matches positionInRoot coordinates. For example, at density 2
                            // a 24dp inset gives 48px, and with a 112px toolbar the result is
                            // 160px.
                            toolbarHeight = localDensity.run { paddingValues.calculateTopPadding().toPx() + it.size.height }
                        },
                    onBackClick = { onBackPressed() },
                    backgroundColor = color,
                    backButtonTint = colorFilter,
                )
            }
        },
        bottomBar = {
            AnimatedVisibility(
                visible = visibility == SheetVisibility.Closed && isButtonVisible,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // ScheduleSection returns a lambda, which is applied here to the
                // AnimatedVisibilityScope receiver.
                ScheduleSection(viewModel, isButtonEnabled, isButtonEnabled, buttonState)(this)
            }
        }
    ) { padding ->
        // The course type is split into its two detailed variants for the content sections.
        val courseTypeForDays by viewModel.courseType.collectAsStateWithLifecycle()
        // Each of the two narrowed values is null unless courseType is that variant, so at most
        // one of them is non-null at a time.
        val daysOfWeekType = if (courseTypeForDays is CycleRecurrence.ByDaysOfWeek) {
            courseTypeForDays as CycleRecurrence.ByDaysOfWeek
        } else {
            null
        }
        val courseTypeForCycle by viewModel.courseType.collectAsStateWithLifecycle()
        val cycleType = if (courseTypeForCycle is CycleRecurrence.ByCycle) {
            courseTypeForCycle as CycleRecurrence.ByCycle
        } else {
            null
        }
        // The adapter objects wrap the view model and are passed where courseContent expects
        // function-typed callbacks. The last two lambdas write the toolbar state that SmallToolbar
        // reads.
        courseContent(
            paddingValues = padding,
            locale = locale,
            toolbarHeight = toolbarHeight,
            screenStatus = screenStatus,
            doseMeasures = doseMeasures,
            isDependenceOnMealVisible = isDependenceOnMealVisible,
            isIntakeTimesVisible = isIntakeTimesVisible,
            isCycleVisible = isCycleVisible,
            isNameError = isNameError,
            courseType = courseType,
            courseName = courseName,
            onNameChanged = viewModel::onNameChanged,
            onDoseMeasureSelected = DrugDoseMeasureAdapter(viewModel),
            doseMeasure = doseMeasure,
            dose = dose,
            onDoseDecreased = DoseDecreasedAdapter(viewModel),
            onDoseChanged = DoseChangedAdapter(viewModel),
            onDoseIncreased = DoseIncreasedAdapter(viewModel),
            dependenceOnMealTypes = dependenceOnMealTypes,
            dependenceOnMealType = dependenceOnMealType,
            onCourseTypeClicked = CourseTypeClickAdapter(viewModel),
            onDayOfWeekClicked = DayOfWeekSelectedAdapter(viewModel),
            daysOfWeekType = daysOfWeekType,
            cycleType = cycleType,
            startDate = startDate,
            onStartDateClicked = viewModel::onStartDateClicked,
            onDurationClicked = viewModel::onDurationClicked,
            duration = duration,
            onCycleClicked = viewModel::onCycleClicked,
            intakeTimes = intakeTimes,
            onIntakeTimeClicked = viewModel::onIntakeTimeClicked,
            onIntakeTimeDeleted = viewModel::onIntakeTimeDeleted,
            onAddIntakeTimeClicked = viewModel::onAddIntakeTimeClicked,
            note = note,
            onNoteChanged = NoteChangedAdapter(viewModel),
            onDependenceOnMealTypeSelected = DependenceOnMealAdapter(viewModel),
            onToolbarColorChanged = { color = it },
            onToolbarColorFilterChanged = { colorFilter = it },
        )
        // The confirmation is drawn only while the view model reports Shown. Cancel asks the view
        // model to hide it, and the positive button asks it to complete the course.
        when (completeCourseDialog) {
            CreateCourseViewModel.CompletionState.Shown -> {
                AppAlertDialog(
                    positiveButton = AppStrings.pills_complete_course,
                    message = stringResource(AppStrings.pills_complete_course_confirmation_description),
                    onNegativeClick = { viewModel.hideCompleteCourseDialog() },
                    negativeButton = R.string.cancel,
                    onPositiveClick = { viewModel.completeCourse() },
                )
            }

            CreateCourseViewModel.CompletionState.Hidden -> Unit
        }

        // The key is a Boolean, so the effect restarts only when currentDate switches between
        // matching and not matching today's date, not on every date change.
        LaunchedEffect(currentDate == LocalDate.now()) {
            DateMatchSuspend(openDurationChart, currentDateState)
        }
        // It restarts only when the status switches into or out of TimeLimitAvailable. The State
        // object is passed so that CourseTypeChangeSuspend can observe later changes.
        LaunchedEffect(screenStatus != CreateCourseViewModel.ScreenStatus.TimeLimitAvailable) {
            CourseTypeChangeSuspend(openEditDialog, screenStatusState)
        }
        // The !! is needed because a delegated property cannot be smart-cast after the null check.
        // Each picker appears while its options flow is non-null, and the adapter passed as
        // onDismiss reports the dialog as handled.
        if (courseTypeOptions != null) {
            CourseInfoDialog(
                CourseTypeDialogItem(
                    courseTypeOptions!!,
                    ::courseTypeOptionText,
                    AppStrings.pills_course_type_title,
                    CourseTypeChangedAdapter(viewModel)
                ),
                ChangeCourseTypeShowedAdapter(viewModel)
            )
        }
        if (durationOptions != null) {
            CourseInfoDialog(
                CycleDurationDialogItem(
                    durationOptions!!,
                    ::durationOptionText,
                    AppStrings.pills_course_duration_title,
                    DurationChangedAdapter(viewModel)
                ), DurationDialogShownAdapter(viewModel)
            )
        }
        if (cycleOptions != null) {
            CourseInfoDialog(
                CycleDialogItem(
                    cycleOptions!!,
                    ::cycleOptionText,
                    AppStrings.pills_course_cycle,
                    CycleChangedAdapter(viewModel)
                ), CycleShownAdapter(viewModel)
            )

        }
        // Shown only on API level S and above, where exact-alarm permission and its settings
        // screen exist. The positive button opens settings but does not clear the view model flag
        // itself.
        if (showAlarmPermissionDialog && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AppAlertDialog(
                onNegativeClick = AlarmPermissionHandledAdapter(viewModel),
                positiveButton = AppStrings.go_to_settings,
                message = stringResource(AppStrings.alarm_dialog_info),
                negativeButton = R.string.cancel,
                onPositiveClick = { openExactAlarmSettings(context) },
            )
        }
    }

    // Restarts whenever the observed lifecycle event changes. On resume it re-applies the window
    // settings and locks orientation if the context implements Lockable. On stop it hides the
    // keyboard.
    LaunchedEffect(event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                applyWindowSettings(activity)
                (context as? Lockable)?.lockOrientation(true)
            }

            Lifecycle.Event.ON_STOP -> {
                hideKeyboard(activity)
            }

            else -> Unit
        }
    }
}

/**
 * Turns a CourseInfoDialogItem into a single-choice dialog. options.first is the current value and
 * options.second is the list of choices. Each choice is formatted into a label, the current
 * value's index is preselected, and on confirm the chosen index is mapped back to its option
 * before onSelected and then onDismiss are called.
 */
@Composable
private fun CourseInfoDialog(item: CourseInfoDialogItem, onDismiss: () -> Unit = {}) {
    val options = item.options
    val formatter = item.formatter
    val titleRes = item.titleRes
    val onSelected = item.onSelected
    val optionTexts = options.second.map { formatter(it) }.toTypedArray()
    // indexOf returns -1 when the current value is not in the list, and the coercion below then
    // preselects the first item. For example, with options (b, [a, b, c]) the index is 1, and with
    // (d, [a, b, c]) it becomes 0.
    val selectedIndex = options.second.indexOf(options.first)
    SingleSelectDialog(
        title = stringResource(titleRes),
        optionsList = optionTexts.toList().toImmutableList(),
        negativeButtonText = stringResource(R.string.cancel).uppercase(Locale.ROOT),
        positiveButtonText = stringResource(AppStrings.pills_course_select).uppercase(Locale.ROOT),
        initialIndex = selectedIndex.coerceAtLeast(0),
        onConfirm = { index ->
            onSelected(options.second[index])
            onDismiss()
        },
        onDismiss = onDismiss,
    )
}

/**
 * Lays out the scrolling form. Its header strip reports its own position through
 * trackToolbarOverlap, so the toolbar blends into the sheet once the strip scrolls beneath it. It
 * also scrolls to the top and focuses the name field whenever a name error appears. The opt-in is
 * required by LocalOverscrollConfiguration.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun courseContent(
    paddingValues: PaddingValues,
    locale: Locale,
    toolbarHeight: Float,
    screenStatus: CreateCourseViewModel.ScreenStatus,
    doseMeasures: List<DrugDoseMeasure>,
    courseType: CourseType,
    courseName: String,
    cycleType: CycleRecurrence.ByCycle?,
    intakeTimes: List<IntakeTime>,
    doseMeasure: DrugDoseMeasure,
    duration: CourseDuration,
    dose: Double,
    note: String,
    dependenceOnMealTypes: ImmutableList<DependenceOnMealType>,
    dependenceOnMealType: DependenceOnMealType,
    daysOfWeekType: CycleRecurrence.ByDaysOfWeek?,
    startDate: LocalDate,
    isDependenceOnMealVisible: Boolean = false,
    isIntakeTimesVisible: Boolean = false,
    isCycleVisible: Boolean = false,
    isNameError: Boolean = false,
    onStartDateClicked: () -> Unit = {},
    onDurationClicked: () -> Unit = {},
    onCycleClicked: () -> Unit = {},
    onIntakeTimeClicked: (IntakeTime) -> Unit = {},
    onIntakeTimeDeleted: (IntakeTime) -> Unit = {},
    onAddIntakeTimeClicked: () -> Unit = {},
    onNoteChanged: (String) -> Unit = {},
    onDependenceOnMealTypeSelected: (DependenceOnMealType) -> Unit = {},
    onNameChanged: (String) -> Unit = {},
    onDoseMeasureSelected: (DrugDoseMeasure) -> Unit = {},
    onToolbarColorChanged: (Color) -> Unit = {},
    onToolbarColorFilterChanged: (ColorFilter) -> Unit = {},
    onDoseDecreased: () -> Unit = {},
    onDoseChanged: (String) -> Unit = {},
    onDoseIncreased: () -> Unit = {},
    onCourseTypeClicked: () -> Unit = {},
    onDayOfWeekClicked: (DayOfWeek) -> Unit = {},
) {
    // The slider starts with square corners, and trackToolbarOverlap sets its real shape after the
    // first layout. An offset of -1 means no position has been recorded yet, because any real top
    // position replaces it.
    var sliderShape by remember { mutableStateOf<Shape>(RoundedCornerShape(0)) }
    var sliderOffset by remember { mutableFloatStateOf(-1f) }
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // Launched in the remembered scope, so a running scroll is not cancelled when isNameError
    // flips again. Scrolling to 0 brings the name field at the top back into view.
    LaunchedEffect(isNameError) {
        coroutineScope.launch {
            if (isNameError) scrollState.animateScrollTo(0)
        }
    }
    val focusManager = LocalFocusManager.current
    // Providing null turns off the overscroll effect for this column.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .fillMaxWidth()
                .padding(paddingValues)
                .pointerInput(Unit) {
                    // Tapping empty space clears focus, which also dismisses the keyboard. With
                    // Unit as the key, the gesture detector is not restarted on recomposition.
                    detectTapGestures(onTap = { focusManager.clearFocus() })
                }
        ) {
            // Remembered, so the same requester stays attached to the field across recompositions.
            val focusRequester = remember { FocusRequester() }
            AppTextField(
                value = courseName,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colorScheme.background)
                    .padding(horizontal = 16.dp)
                    .focusRequester(focusRequester),
                colors = appTextFieldColors(
                    focusedTextColor = AppTheme.colorScheme.bottomSheetBackground,
                    unfocusedTextColor = AppTheme.colorScheme.bottomSheetBackground,
                    disabledTextColor = AppTheme.colorScheme.bottomSheetBackground,
                    errorTextColor = AppTheme.colorScheme.bottomSheetBackground,
                    focusedContainerColor = AppTheme.colorScheme.background,
                    unfocusedContainerColor = AppTheme.colorScheme.background,
                    disabledContainerColor = AppTheme.colorScheme.background,
                    errorContainerColor = AppTheme.colorScheme.background,
                    unfocusedIndicatorColor = Color(1f, 1f, 1f, 0.4f),
                    focusedIndicatorColor = AppTheme.colorScheme.bottomSheetBackground,
                    cursorColor = AppTheme.colorScheme.bottomSheetBackground,
                ),
                textStyle = headlineStyle,
                contentPadding = PaddingValues(vertical = 16.dp),
                errorText = stringResource(AppStrings.pills_name_error),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                onValueChange = { onNameChanged(it) },
                placeholder = { CourseNamePlaceholder() },
                isError = isNameError,
                singleLine = true,
            )
            DrugDoseMeasures(doseMeasures, onDoseMeasureSelected, doseMeasure)
            // A strip in the background colour that holds a 24dp band in the sheet colour. While
            // the band's corners are rounded it reads as the top edge of the sheet, and it turns
            // square once it reaches the toolbar.
            Box(
                modifier = Modifier
                    .background(AppTheme.colorScheme.background)
                    .fillMaxWidth()
            ) {
                Box(
                    modifier = Modifier
                        .padding(top = 18.dp)
                        .fillMaxWidth()
                        .height(24.dp)
                        .background(AppTheme.colorScheme.bottomSheetBackground, sliderShape)
                        .trackToolbarOverlap(
                            toolbarHeight,
                            sliderOffset,
                            onToolbarColorChanged,
                            { sliderShape = it },
                            onToolbarColorFilterChanged,
                            { sliderOffset = it }
                        )
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colorScheme.bottomSheetBackground)
            ) {
                Dose(dose, onDoseDecreased, onDoseChanged, onDoseIncreased)
                AnimatedVisibility(
                    visible = isDependenceOnMealVisible,
                    enter = expandVertically(),
                    exit = shrinkVertically(),
                ) {
                    // TimeListVisibility returns a lambda that is applied to the
                    // AnimatedVisibilityScope receiver, as are the other Visibility builders
                    // below.
                    TimeListVisibility(dependenceOnMealTypes, dependenceOnMealType, onDependenceOnMealTypeSelected)(this)
                }
                SectionTitle(
                    stringResource(AppStrings.pills_course_title),
                    Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp)
                )
                EditableListValue(
                    onCourseTypeClicked,
                    stringResource(AppStrings.pills_course_type_title),
                    courseTypeText(courseType)
                )
                // The weekday picker is shown only for the ByDaysOfWeek variant, which is the only
                // case where daysOfWeekType is non-null.
                AnimatedVisibility(
                    visible = courseType is CycleRecurrence.ByDaysOfWeek,
                    enter = expandVertically(),
                    exit = shrinkVertically(),
                ) {
                    ItemSectionVisibility(onDayOfWeekClicked, daysOfWeekType)(this)
                }
                StartDate(startDate, onStartDateClicked)
                EditableListValue(
                    onDurationClicked,
                    stringResource(AppStrings.pills_course_duration_title),
                    durationText(duration)
                )
                AnimatedVisibility(
                    visible = isCycleVisible,
                    enter = expandVertically(),
                    exit = shrinkVertically(),
                ) {
                    CycleTitleVisibility(onCycleClicked, cycleType)(this)
                }
                AnimatedVisibility(
                    visible = isIntakeTimesVisible,
                    enter = expandVertically(),
                    exit = shrinkVertically(),
                ) {
                    LocaleSectionVisibility(
                        locale,
                        intakeTimes,
                        screenStatus,
                        onIntakeTimeDeleted,
                        onIntakeTimeClicked,
                        onAddIntakeTimeClicked
                    )(this)
                }
                Note(note, onNoteChanged)
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                )
            }
            // Effects run after composition is applied, when the focusRequester modifier is
            // already attached. This matters because requestFocus on an unattached requester
            // throws.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
            // Re-focuses the name field each time the error becomes true. Together with the scroll
            // above, this brings the error into view.
            LaunchedEffect(isNameError) {
                if (isNameError) focusRequester.requestFocus()
            }
        }
    }
}

/**
 * Reports where this block lies relative to the toolbar so the toolbar look can follow it.
 */
private fun Modifier.trackToolbarOverlap(
    toolbarHeight: Float,
    offset: Float,
    onColorChanged: (Color) -> Unit,
    onShapeChanged: (Shape) -> Unit,
    onColorFilterChanged: (ColorFilter) -> Unit,
    onOffsetChanged: (Float) -> Unit,
): Modifier = composed {
    val sheetColor = AppTheme.colorScheme.bottomSheetBackground
    val backgroundColor = AppTheme.colorScheme.background
    val defaultColorFilter = getDefaultBackIconColorFilter()
    // Called after each layout placement change, scrolling included, so the shape and colours
    // follow the block as it moves. Positions are in root pixels, the same units as toolbarHeight.
    onGloballyPositioned { coordinates ->
        val top = coordinates.positionInRoot().y
        // Records only the first observed top, because afterwards the offset is no longer
        // negative.
        if (offset < 0f) {
            onOffsetChanged(top)
        }
        // At or above the toolbar bottom, the toolbar takes the sheet colour and the band turns
        // square. For example, with toolbarHeight 160, a top of 300 gives rounded 24dp corners and
        // the background colour, while a top of 150 gives a rectangle and the sheet colour. Until
        // the toolbar is measured, toolbarHeight is 0, so the block counts as under the toolbar
        // only when it is at or above the root top.
        val isUnderToolbar = top <= toolbarHeight
        onShapeChanged(if (isUnderToolbar) RectangleShape else RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
        onColorChanged(
            if (isUnderToolbar) sheetColor else backgroundColor
        )
        // The back-icon filter is always reset to the default, whatever the position.
        onColorFilterChanged(defaultColorFilter)
    }
}
