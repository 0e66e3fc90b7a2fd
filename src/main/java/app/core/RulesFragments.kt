/*
 * Shows RulesScreen in a Compose view. onAttach injects the view model factory through
 * TelemedAppointmentComponent. The view model is built from the fragment's
 * TelemedAppointmentScreen init params, wrapped in CalendarInitParams.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

/** The booked consultation's services, with the reminder before them, until "Понятно". */
class RulesFragments : BaseFragment2() {
    companion object : ArgsFragmentFactory()

    @Inject lateinit var viewModelFactory: SessionManagerFactory
    private val initParams: TelemedAppointmentScreen by fragmentInitParams()
    /**
     * The factory and initParams are read only when viewModel is first accessed, in onCreateView,
     * which comes after onAttach has run the injection.
     */
    private val viewModel by viewModels<SessionManager> { FragmentViewModelFactory(this) { viewModelFactory.build(CalendarInitParams(initParams)) } }

    /**
     * The component is found through the fragment's DependencyLocator and cast to
     * TelemedAppointmentDependencies, and a failed cast throws here.
     */
    override fun onAttach(context: Context) {
        (DependencyLocator.locate(this)[TelemedAppointmentDependencies::class.java] as TelemedAppointmentDependencies).let {
            TelemedAppointmentComponent.FACTORY.createComponent(it).injectReminders(this)
        }
        // Injection comes before super.onAttach, so the field is set before anything later reads
        // it.
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContentWithAppTheme { RulesScreen(viewModel) } }
}
