/*
 * Hosts a Compose course-creation screen and turns its date and time requests into dialogs whose
 * results go back to the view model. The view model is built lazily from the injected factory and
 * the fragment's init params, so injection in onCreate must finish before the screen first reads
 * it. The screen receives changeDateDialog and showEditTimeDialogIfNeeded as callbacks. Each
 * callback shows a picker on the child fragment manager and reports the pick through setStartDate
 * or addTime.
 */
package app.core

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import javax.inject.Inject

class CreatePillsCourseFragment : BaseFragment() {

    companion object : ArgsFragmentFactory()

    @Inject
    lateinit var viewModelFactory: CreatePillsViewModel.Factory

    @Inject
    lateinit var localeProvider: LocaleProvider

    private val stateHolder by initParams<CreatePillsInitParams>()

    private val viewModel: CreatePillsCourseViewModel by viewModels<CreatePillsViewModel> {
        LambdaViewModelFactory(this) {
            viewModelFactory.create(stateHolder)
        }
    }

    override fun trackScreen() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory and localeProvider are set
        // before any later lifecycle step uses them.
        PillsInjector.FACTORY.create(
            dependencies = findComponentDependencies()[PillsDependencies::class.java] as PillsDependencies,
        ).inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        setThemedContent {
            createCourseScreen(
                onBackPressed = { activity?.onBackPressed() },
                viewModel = viewModel,
                locale = localeProvider.locale,
                openDurationChart = ::changeDateDialog,
                openEditDialog = ::showEditTimeDialogIfNeeded,
            )
        }
    }

    private fun changeDateDialog(date: LocalDate) {
        // The picker starts on the given date, taken at midnight in the device's time zone.
        val calendar = Calendar.getInstance().apply { timeInMillis = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() }
        val datePickerDialog = DatePickerDialog.newInstance(
            { _, year, month, day ->
                viewModel.setStartDate(LocalDate.of(year, month + 1, day))
            },
            calendar
        )

        datePickerDialog.apply {
            minDate = (calendar.clone() as Calendar) // Make a copy to not change the selected date
                .apply { set(Calendar.YEAR, get(Calendar.YEAR) - 1) } // Set limit to one year in the past
            maxDate = (calendar.clone() as Calendar) // Make a copy to not change the selected date
                .apply { set(Calendar.YEAR, get(Calendar.YEAR) + 10) } // Set limit to ten years ahead
            accentColor = ContextCompat.getColor(requireContext(), ColorResources.link)
            show(childFragmentManager, null)
        }
        // clearDatePicker runs right after show, before the user picks anything.
        viewModel.clearDatePicker()
    }

    private fun showEditTimeDialogIfNeeded(editTimeState: CreateCourseViewModel.ScreenStatus) {
        // Any other status is ignored, so no dialog opens.
        if (editTimeState is CreateCourseViewModel.ScreenStatus.TimeSelected) {
            val materialTimePicker = MaterialTimePicker.Builder()
                .setTheme(ThemeAttributes.AppMaterialTimePickerTheme)
                .setTimeFormat(if (DateFormat.is24HourFormat(activity)) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
                .setHour(editTimeState.time.localTime.hour)
                .setMinute(editTimeState.time.localTime.minute)
                .build().apply {
                    addOnPositiveButtonClickListener {
                        // Confirming passes the original entry together with the newly picked hour
                        // and minute.
                        viewModel.addTime(
                            time = editTimeState.time,
                            hour = hour,
                            minute = minute
                        )
                    }
                    addOnNegativeButtonClickListener {
                        viewModel.onTimesChanged()
                    }
                }
            materialTimePicker.show(childFragmentManager, null)
            // onTimesChanged runs as soon as the picker is shown, and again if the picker is
            // cancelled.
            viewModel.onTimesChanged()
        }
    }
}
