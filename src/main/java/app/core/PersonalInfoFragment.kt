/*
 * Shows the personal-info editing screen as Compose content and hands date-picker selections to
 * its view model. Dependencies are injected in onAttach before anything reads them. The view model
 * is created through the injected factory with the fragment's init args. Picking a birth date
 * opens a picker limited to adults, and the chosen date is sent to the view model.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.GregorianCalendar
import javax.inject.Inject

class PersonalInfoFragment() : BaseFragment() {

    @Inject lateinit var viewModelFactory: ProfileEditViewModel.Factory2
    @Inject lateinit var navigator: Navigator

    /**
     * The factory lambda runs on first access, after onAttach has injected viewModelFactory. The
     * created ProfileEditViewModel has to be a PersonalInfoViewModel.
     */
    private val viewModel: PersonalInfoViewModel by viewModels<ProfileEditViewModel> {
        FragmentViewModelFactory(this) {
            return@FragmentViewModelFactory viewModelFactory.create(navArgs)
        }
    }

    private val navArgs by initParamsLazy<ConfirmationArgs>()

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so the injected fields are set before
        // onCreateView reads the view model.
        ComponentHolder.createComponent(
            DependencyLocator.findDependencies(this).get(UserDependencies::class.java) as UserDependencies,
        ).initialize(
            this,
        )
        super.onAttach(context)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {

        return ComposeView(requireContext()).also {
            it.setContentWithAppTheme {
                PersonalInfoScreenUi(
                    viewModel = viewModel,
                    showDateDialog = ::showDateDialog,
                )
            }
        }
    }

    private fun showDateDialog(initialDate: LocalDate) {

        val datePickerDialog = DatePickerDialog.newInstance(
            { _: DatePickerDialog, year: Int, month: Int, dayOfMonth: Int ->
                val date = ZonedDateTime.now().withYear(year).withMonth(month + 1).withDayOfMonth(dayOfMonth).toOffsetDateTime()
                viewModel.onBirthDateSelected(date)
            },
            Calendar.getInstance()
                .apply {
                    // The initial date is converted at start of day in the system zone to epoch
                    // millis, which preselects it in the picker.
                    timeInMillis = initialDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                },
        )
        // The latest selectable date is exactly 18 years before now.
        datePickerDialog.setMaxDate(GregorianCalendar.from(ZonedDateTime.now().minusYears(18)))
        datePickerDialog.setAccentColor(ContextCompat.getColor(requireContext(), ColorResources.link))
        datePickerDialog.show(childFragmentManager, null)

        // This runs as soon as show returns, before the user picks any date.
        viewModel.clearBirthDate()
    }

    companion object : ArgsFragmentFactory()
}
