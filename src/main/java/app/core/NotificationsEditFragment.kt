/*
 * Hosts a Compose screen for editing tracker notification settings. On attach, a tracker component
 * is built from the host's dependencies and injects the view model factory, which later creates
 * the view model from the fragment's init params. The screen calls back into the fragment to open
 * a 12-hour time picker, and the picker's button results are passed on to the view model.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import javax.inject.Inject

class NotificationsEditFragment : BaseFragment2() {

    @Inject
    lateinit var viewModelFactory: TrackerSettingsViewModel.Factory

    private val params: TrackerInitParams by initParamsLazy()
    private val viewModel: TrackerSettingsViewModel by viewModels {
        FragmentViewModelFactory(this) { handle ->
            viewModelFactory.create(params)
        }
    }
    /**
     * The cast runs on every access, so the view model made by the factory must implement
     * TrackerNotificationsViewModel or this throws ClassCastException.
     */
    private val controller: TrackerNotificationsViewModel
        get() = viewModel as TrackerNotificationsViewModel

    override fun onAttach(context: Context) {
        // Injection has to happen here, before onCreateView, because the viewModels lazy reads
        // viewModelFactory on first access.
        TrackerComponent.FACTORY
            .createComponent(findComponentDependencies()[TrackerDependencies::class.java] as TrackerDependencies)
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContentWithAppTheme {
            TrackerNotificationsEditScreen(
                viewModel = controller,
                onBack = { activity?.onBackPressed() },
                onScroll = ::openTimePicker,
                onDisabledNegative = this@NotificationsEditFragment::showAppNotificationsSettings
            )
        }
    }

    private fun openTimePicker(initHour: Int, initMinute: Int) {
        val picker = MaterialTimePicker.Builder()
            .setTheme(ThemeAttributes.AppMaterialTimePickerTheme)
            .setTimeFormat(TimeFormat.CLOCK_12H)
            .setHour(initHour)
            .setMinute(initMinute)
            .build()
        picker.addOnPositiveButtonClickListener { controller.onScroll(picker.hour, picker.minute) }
        // Cancelling calls onStop, while confirming passes the chosen hour and minute on to
        // onScroll.
        picker.addOnNegativeButtonClickListener { controller.onStop() }
        picker.show(childFragmentManager, null)
        // show returns at once without waiting for a button press, so onStop runs as soon as the
        // picker opens.
        controller.onStop()
    }

    companion object : ArgsFragmentFactory()
}
