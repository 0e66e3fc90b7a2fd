/*
 * Hosts a Compose screen driven by a SubscriptionSuccessViewModel. onAttach injects dependencies
 * first. The view model is built lazily on first read, with its factory lambda passing the
 * fragment's PinInitParams to viewModelFactory.create28. onCreateView returns a ComposeView whose
 * content reads that view model.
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

internal class AuthSuccessFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: SubscriptionSuccessViewModel.Factory2

    private val viewModel by viewModels<SubscriptionSuccessViewModel> {
        FragmentViewModelFactory(this) { savedState ->
            viewModelFactory.create28(stateHolder)
        }
    }

    private val stateHolder by initParamsLazy<PinInitParams>()

    /**
     * Injection has to run before super.onAttach and before viewModel is first read, because the
     * factory lambda reads the lateinit viewModelFactory and would throw if it were still unset.
     */
    override fun onAttach(context: Context) {
        AuthComponent
            .createAuthComponent(DependencyLocator.findDependencies(this)[AuthDependencies::class.java] as AuthDependencies)
            .injectOtpScreen(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme { app.core.AuthSuccessScreen(viewModel) }
    }


    companion object : ArgsFragmentFactory()
}
