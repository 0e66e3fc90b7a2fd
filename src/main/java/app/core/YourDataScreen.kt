/*
 * Builds a Compose form for last, first and middle names and a birth date, driven by
 * BaseReviewsViewModel. YourDataScreen collects the view model's uiState and may open a date
 * picker. It then passes the state and the view model's handlers to UI. UI wraps YourDataContent
 * in a Scaffold with a toolbar and a continue button. Each edit or click goes back to the view
 * model, and the next state emission redraws the form.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.GregorianCalendar

@Composable
fun YourDataScreen(
    viewModel: BaseReviewsViewModel,
    childFragmentManager: FragmentManager,
    onDismiss: () -> Unit = {}
) {
    // Each new emission recomposes this function, and collection pauses while the lifecycle is
    // below STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Any date other than LocalDate.MIN opens the date picker
    if (state.changeDate != LocalDate.MIN) {
        // Keyed on viewModel, so the same listener is kept across recompositions. The picker
        // reports a zero-based month, so picking March gives 2, which becomes 3. The time of day
        // and zone come from now(). The day is set last, so a clamp from withMonth is overwritten
        // by the picked day. For example, the 31st clamped to February 28 becomes the picked day.
        val d: DatePickerDialog.OnDateSetListener = remember(viewModel) {
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                val d = ZonedDateTime
                    .now()
                    .withYear(year)
                    .withMonth(monthOfYear + 1)
                    .withDayOfMonth(dayOfMonth)
                viewModel.onDateSelected(d)
            }
        }

        // Converts changeDate to midnight in the system zone, so the picker opens on that day.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = state.changeDate
                .atStartOfDay(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli()
        }
        val dpd = DatePickerDialog.newInstance(
            d,
            calendar
        )
        // This value is passed as the maximum date. On day D of year Y, the latest selectable
        // birth date is day D of year Y minus 18.
        val minDate = GregorianCalendar.from(ZonedDateTime.now().minusYears(18))
        dpd.setMaxDate(minDate)

        dpd.setAccentColor(ContextCompat.getColor(context, ColorResources.accent))
        // Shown with a null tag through the fragment manager passed in by the caller.
        dpd.show(childFragmentManager, null)
        // Reported right after show so the view model can update the state that triggers the
        // picker.
        viewModel.onDatePickerShown()

    }

    val uiState = state
    UI(
        state = uiState,
        onBackClick = onDismiss,
        onContinueClick = viewModel::onContinueButtonClicked,
        onMiddleNameChange = viewModel::onMiddleNameChanged,
        onFirstNameChange = viewModel::onFirstNameChanged,
        onLastNameChange = viewModel::onLastNameChanged,
        onBirthdayClick = viewModel::onBirthdayClicked
    )
}

@Composable
fun UI(
    state: YourDataState,
    onBackClick: () -> Unit = {},
    onContinueClick: () -> Unit = {},
    onMiddleNameChange: (String) -> Unit = {},
    onFirstNameChange: (String) -> Unit = {},
    onLastNameChange: (String) -> Unit = {},
    onBirthdayClick: () -> Unit = {}
) {
    // The keyboard controller can be null, which is why hide is called with a safe call.
    val focusManager = LocalSoftwareKeyboardController.current
    // The continue button shows a spinner and is disabled while buttonLoading is true, which
    // blocks repeated taps. Its bottom padding adds navigationBarHeight to keep it above the
    // system navigation bar.
    Scaffold(
        containerColor = AppTheme.colors.background,
        topBar = {
            SmallToolbar(
                onBackClick = onBackClick,
                title = stringResource(AuthStringResources.your_data),
                backButtonTint = ColorFilter.tint(AppTheme.colors.text)
            )
        },
        bottomBar = {
            val text = stringResource(id = StringResources4.btn_continue).uppercase()
            BuduButton(
                onClick = {
                    focusManager?.hide()
                    onContinueClick()
                },
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp + navigationBarHeight(), start = 16.dp, end = 16.dp),
                isLoading = state.buttonLoading,
                enabled = !state.buttonLoading,
                contentColor = AppTheme.colors.text
            )
        }
    ) {
        // it is the Scaffold's inner padding, which keeps the content clear of the toolbar and the
        // bottom button.
        YourDataContent(
            state = state,
            onMiddleNameChange = onMiddleNameChange,
            onFirstNameChange = onFirstNameChange,
            onLastNameChange = onLastNameChange,
            onBirthdayClick = onBirthdayClick,
            values = it
        )
    }
}

@Composable
fun YourDataContent(
    state: YourDataState,
    onMiddleNameChange: (String) -> Unit = {},
    onFirstNameChange: (String) -> Unit = {},
    onLastNameChange: (String) -> Unit = {},
    onBirthdayClick: () -> Unit = {},
    values: PaddingValues = PaddingValues()
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(values),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val modifier = Modifier.fillMaxWidth()
        body1Text(
            stringResource(id = StringResources4.personal_info_description),
            modifier = modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
        )
        // takeIf returns null unless emptyLastNameError is set, so the field shows an error only
        // then. The first two fields use ImeAction.Next and the middle name uses Done.
        InputFieldWithFocus(
            value = state.lastName,
            labelRes = StringResources4.last_name_hint,
            errorRes = StringResources4.last_name_error.takeIf { state.emptyLastNameError },
            onValueChange = onLastNameChange,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next
            )
        )
        InputFieldWithFocus(
            value = state.firstName,
            labelRes = StringResources4.first_name_hint,
            errorRes = StringResources4.first_name_error.takeIf { state.emptyFirstNameError },
            onValueChange = onFirstNameChange,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next
            )
        )
        // The middle name field takes no error resource, only a placeholder, so it is never
        // flagged.
        InputFieldWithFocus(
            value = state.middleName,
            labelRes = StringResources4.middleName_hint,
            placeholderRes = StringResources4.middleName_comment,
            onValueChange = onMiddleNameChange,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Done
            )
        )
        // A null birthDate is shown as an empty value in the row.
        val date = state.birthDate?.format(DateFormatUtils.dottedDateFormatter) ?: ""
        // The birth date is a clickable row rather than a text field, so a tap calls
        // onBirthdayClick instead of opening the keyboard.
        RowWithTextAndBottomDivider(
            text = stringResource(StringResources4.dob_hint),
            modifier = modifier,
            value = date,
            comment = stringResource(StringResources4.dob_hint_comment),
            clickable = true,
            onClick = onBirthdayClick,
            icon = DrawableIds3.ic_calendar_gray
        )
    }
}
