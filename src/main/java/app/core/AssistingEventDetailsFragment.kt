/*
 * Renders the details of an assisting event with Compose, reading its state from a view model
 * built from the fragment's init params. onCreate injects dependencies, and viewModelFactory is
 * read only when the view model is first created. onCreateView then collects the view model's
 * state and passes loading, error and event data to EventContent, with callbacks for back
 * navigation and reload.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import javax.inject.Inject

class AssistingEventDetailsFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: AssistingEventDetailsViewModel.Factory2

    @Inject
    lateinit var resourcesProvider: ResourcesProvider

    private val repository by initParamsLazy<AssistingDetailInitParams>()

    /**
     * The factory lambda runs only on the first access to viewModel, which happens in onCreateView
     * after injection, so the lateinit viewModelFactory is already set by then.
     */
    private val viewModel: AssistingEventDetailsViewModel by viewModels<AssistingEventDetailsViewModel>(
        factoryProducer = {
            FragmentViewModelFactory(this) { viewModelFactory.create(repository) }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the lateinit fields are populated before
        // the superclass lifecycle code executes.
        Injector.create(
            DependencyLocator.from(this)[AssistingDependencies::class.java] as AssistingDependencies
        ).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // EventDetailsState() is displayed until the first emission arrives, and
                // collection stops while the lifecycle is below STARTED.
                val uiState by viewModel.createState().collectAsStateWithLifecycle(EventDetailsState())
                EventContent(
                    event = uiState.assistingEvent,
                    isLoading = uiState.loading,
                    error = uiState.error,
                    resourcesProvider = resourcesProvider,
                    onBackPressed = { activity?.onBackPressed() },
                    onReloadClick = viewModel::refresh,
                )
            }
        }
    }

    companion object : ArgsFragmentFactory()
}
