/*
 * Hosts the PIN-setup Compose screen. It injects viewModelFactory in onCreate, then lazily builds
 * the view model from PinInitParams when SetPinScreen first reads it.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView

class SetPinFragment : BaseFragment2() {
    private val navigator: PinInitParams by initParamsLazy()
    private val viewModel: SetPinViewModel by viewModel<PinSetupViewModel> {
        viewModelFactory.create(
            initParams = navigator,
        )
    }
    lateinit var viewModelFactory: PinSetupViewModel.Factory2

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component is built and injected before super.onCreate, so the factory is set before
        // onCreateView first reads viewModel.
        PinComponent.createComponent(
            DependencyLocator.findDependencies(this)[PinDependencies::class.java] as PinDependencies
        ).injectPinFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply { setContentWithAppTheme { SetPinScreen(viewModel) } }

    companion object : ArgsFragmentFactory()
}
