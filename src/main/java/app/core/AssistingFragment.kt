/*
 * Shows the assisting screen as a Compose fragment. It injects its factory through a Dagger
 * component, then builds the view model from the presenter passed in the fragment's arguments. The
 * view model is created lazily on first access.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

internal class AssistingFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: AssistingViewModel.Factory

    /**
     * Read lazily from the fragment's arguments, so the screen must be created with a presenter
     * argument.
     */
    val presenter: AssistingPresenter by argsLazy()

    private val viewModel: AssistingViewModel by viewModels {
        // The lambda runs only when the view model is first created, by which time injection has
        // set the factory.
        FragmentViewModelFactory(this) { viewModelFactory.create(presenter) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so the factory is set before any code that might
        // touch the view model.
        AssistingComponent.create(
            findComponentDependencies()[AssistingDependencies::class.java] as AssistingDependencies
        ).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                // The back action goes to the host activity's back handling and does nothing once
                // the fragment is detached.
                AssistingUi({ activity?.onBackPressed() }, viewModel)
            }
        }
    }

    companion object : ArgsFragmentFactory()
}
