/*
 * Hosts the push-check screen as a Compose view inside a fragment. onAttach injects
 * viewModelFactory, and the view model is built from it lazily on first access. It is built with
 * the screen parameters taken from the fragment.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject

class CheckPushFragment : BaseFragment() {

    companion object : ArgsFragmentFactory()

    @Inject
    lateinit var viewModelFactory: TelemedCheckPushViewModel.CheckPushViewModelFactory

    private val state: TelemedAppointmentScreen by initParamsLazy()

    /**
     * The delegate keeps this instance for the fragment's lifetime. The SavedStateHandle passed to
     * the lambda is not used to build it.
     */
    private val viewModel: CheckPushViewModel by viewModels<TelemedCheckPushViewModel>(
        factoryProducer = {
            SavedStateHandleViewModelFactory(this) { it: SavedStateHandle ->
                viewModelFactory.create(state)
            }
        }
    )

    override fun onAttach(context: Context) {
        // This runs before super.onAttach and before the first read of viewModel, because the
        // factory lambda dereferences the lateinit field.
        TelemedAppointmentComponent
            .FACTORY
            .createComponent(
                DependencyLocator.from(this)[TelemedAppointmentDependencies::class.java] as TelemedAppointmentDependencies
            )
            .injectChat(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                // The screen gets a reference to this fragment's settings method, which it can
                // call to open notification settings.
                TelemedCheckPushScreen(
                    viewModel = viewModel,
                    showAppNotificationsSettings = this@CheckPushFragment::showAppNotificationsSettings
                )
            }
        }
    }

}
