/*
 * Hosts the PIN entry screen in a Compose view inside a fragment. onCreate first builds the pin
 * component from the located PinDependencies and injects the view model factory and the KeyStore2
 * field. Only after that may the lazily created view model be touched. onCreateView then passes
 * both to EnterPinScreen.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject

class EnterPinFragment : BaseFragment2() {

    @Inject
    lateinit var viewModelFactory: PinCodeViewModelFactory
    /**
     * The viewModels delegate is lazy and its lambda reads viewModelFactory, so the first access
     * must come after the injection in onCreate.
     */
    private val viewModel: BaseScreenPresenter by viewModels<EnterPinViewModel> { FragmentViewModelFactory(this) {createViewModel(it)} }

    @Inject
    lateinit var biometricPromptWrapper: KeyStore2

    override fun onCreate(savedInstanceState: Bundle?) {
        val dependencies = DependencyLocator.locate(this)[PinDependencies::class.java] as PinDependencies
        // Injection runs before super.onCreate, so the injected fields are already set during the
        // base class's creation work.
        PinComponent
            .createComponent(dependencies)
            .injectPinViewModel(this@EnterPinFragment)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                EnterPinScreen(
                    viewModel = viewModel,
                    biometricPromptWrapper = biometricPromptWrapper
                )
            }
        }

    }

    /**
     * The SavedStateHandle is not passed on, because the factory builds the view model with no
     * arguments.
     */
    private fun createViewModel(savedState: SavedStateHandle) = viewModelFactory.create()
}
