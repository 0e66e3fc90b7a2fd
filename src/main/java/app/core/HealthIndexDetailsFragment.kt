/*
 * Hosts the health index details Compose screen in a fragment. onCreate injects the view-model
 * factory, the view model is then built lazily from the fragment's params, and onCreateView passes
 * it to HealthIndexDetailsScreen inside a ComposeView.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class HealthIndexDetailsFragment : BaseFragment2() {
    @Inject
    lateinit var viewModelFactory: HealthIndexDetailsViewModel.Factory

    /**
     * Lazy: the first read calls the injected factory with params, so it must not happen before
     * onCreate's injection. The type is widened to the base view model.
     */
    private val state: BaseHealthIndexDetailsViewModel by viewModels<HealthIndexDetailsViewModel> {
        SavedStateHandleViewModelFactory(this) { viewModelFactory.create(params) }
    }
    private val params: HealthIndexDetailsParams by initParamsLazy()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the lateinit factory is set before anything in the
        // superclass could read it.
        RecommendationsComponent.create(
            DependencyLocator.findDependencies(this).get(RecommendationsDependencies::class.java) as RecommendationsDependencies
        ).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        composeView.setContentWithAppTheme {
            HealthIndexDetailsScreen(
                viewModel = state,
                onBackClick = { activity?.onBackPressed() }
            )
        }

        return composeView
    }

    companion object : ArgsFragmentFactory()

}
