/*
 * Shows the booking confirmation as a Compose screen for the AppointmentRequest it was opened
 * with. Injection runs in onAttach before super, so viewModelFactory is set before the lazily
 * created presenter is built from the init params.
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

/** The booking's confirmation ([confirmationScreen] over [TelemedConfirmationPresenter]), opened by [CheckFieldsScreen]. */
class TelemedConfirmationFragment : BaseFragment2() {
    companion object : ArgsFragmentFactory()

    @Inject lateinit var viewModelFactory: TelemedConfirmationPresenter.Factory2
    private val initParams: AppointmentRequest by fragmentInitParams()
    /**
     * viewModels keeps the presenter in the fragment's ViewModel store, so viewModelFactory.create
     * runs only when the store has none yet, not on every view creation.
     */
    private val viewModel by viewModels<TelemedConfirmationPresenter> { FragmentViewModelFactory(this) { viewModelFactory.create(initParams) } }

    override fun onAttach(context: Context) {
        (DependencyLocator.locate(this)[TelemedAppointmentDependencies::class.java] as TelemedAppointmentDependencies).let {
            TelemedAppointmentComponent.FACTORY.createComponent(it).injectWaitingRoom(this)
        }
        // The component has already injected viewModelFactory by this point.
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                // If the fragment has no activity any more, back does nothing.
                confirmationScreen(viewModel, onBack = { activity?.onBackPressed() })
            }
        }
}
