/*
 * Shows the route handler screen in a ComposeView, backed by a view model built through the
 * injected factory from the fragment's init params. Injection has to finish before the view model
 * is first read, since its factory uses viewModelFactory.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

/**
 * A link's first screen: [HomeRouteViewModel] picks the route its [HomeRouteInitParams] name and
 * opens it; meanwhile a loader, after a failure a retry.
 */
class HomeRouteFragment : BaseFragment2() {
    @Inject
    lateinit var viewModelFactory: HomeRouteViewModel.Factory2

    /**
     * Made on first access, inside the factory lambda, which reads params at that point.
     */
    private val viewModel: DeeplinkViewModel by viewModels<HomeRouteViewModel> {
        SavedStateHandleViewModelFactory(this) { viewModelFactory.create(params) }
    }
    private val params: HomeRouteInitParams by initParamsLazy()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, so viewModelFactory is set before anything later in
        // creation can read it.
        RecommendationsComponent.create(
            DependencyLocator.findDependencies(this).get(RecommendationsDependencies::class.java) as RecommendationsDependencies
        ).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        composeView.setContentWithAppTheme {
            DeferredDeeplinkHandlerScreen(
                viewModel = viewModel,
                onBackClick = { activity?.onBackPressed() }
            )
        }
        return composeView
    }

    companion object : ArgsFragmentFactory()
}
