/*
 * Hosts the confirm-PIN Compose screen in a fragment. It injects its view-model factory from the
 * PIN component during onCreate, then builds the view model lazily from that factory. The screen's
 * back action is passed to the host activity.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class ConfirmPinFragment : BaseFragment2() {

    @Inject
    lateinit var viewModelFactory: ConfirmPinViewModel.Factory2

    /**
     * The delegate is lazy, so the view model is first built when onCreateView reads uiState,
     * after injection has set viewModelFactory.
     */
    private val uiState: BaseLaunchPresenter by viewModels<ConfirmPinViewModel>(factoryProducer = {
        FragmentViewModelFactory(
            fragment = this,
            factoryProducer = { viewModelFactory.create() },
        )
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so viewModelFactory is set before any view-model
        // access; reading it earlier throws for an uninitialized lateinit.
        PinComponent.create(findComponentDependencies()[PinDependencies::class.java] as PinDependencies)
            .injectPinActivity(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                ConfirmPinScreen(uiState) {
                    // When the fragment is detached, activity is null and the back action does
                    // nothing.
                    activity?.onBackPressed()
                }
            }
        }
    }

    companion object {
        fun newInstance(): ConfirmPinFragment = ConfirmPinFragment()
    }

}
