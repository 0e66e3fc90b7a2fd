package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import javax.inject.Inject

/**
 * The fingerprint offer after a PIN is set ([SetBiometricScreen]); its init params are where to go
 * once the fingerprint is set or skipped.
 */
class PinScreen : BaseFragment2() {
    private val next: ButtonModels by initParamsLazy()

    @Inject
    lateinit var viewModelFactory: SetBiometricViewModel.Factory

    @Inject
    lateinit var biometricPromptWrapper: BiometricPromptWrapper

    private val viewModel: SetBiometricViewModel by fragmentViewModel { viewModelFactory.create(next) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, so the factory is set before anything can read the view
        // model.
        PinComponent.create(findComponentDependencies()[PinDependencies::class.java] as PinDependencies)
            .injectPinScreen(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme { SetBiometricScreen(viewModel, biometricPromptWrapper) }
    }

    companion object : ArgsFragmentFactory()
}
