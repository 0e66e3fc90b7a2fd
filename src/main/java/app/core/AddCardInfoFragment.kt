/*
 * Hosts the add-card info screen as Compose content inside a fragment. onCreate builds the card
 * component from the located dependencies before the base class runs. onCreateView then reads the
 * view model, whose factory calls the injected viewModelFactory.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class AddCardInfoFragment : BaseFragment2() {
    @Inject
    lateinit var viewModelFactory: AddCardViewModel.Factory2

    /**
     * The delegate is lazy, so this lambda first runs when onCreateView reads viewModel.
     * viewModelFactory must already be set by then. SavedStateHandleFactory wraps the create call.
     */
    private val viewModel: AddCardInfoViewModel by viewModels<AddCardViewModel> {
        SavedStateHandleFactory(this) { viewModelFactory.create() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val accessor = DependencyLocator.findDependencies(this)
        CardComponent.create(accessor.get(ComponentAccessor::class.java) as ComponentAccessor)
            .setCardStore(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                AddCardInfoScreen(viewModel)
            }
        }
}
