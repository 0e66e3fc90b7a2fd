/*
 * Shows the recommendations screen as Compose content inside a fragment. onCreate injects
 * viewModelFactory through RecommendationsComponent, and the viewModels delegate calls that
 * factory only when the view model is first read.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels

/** The health index's recommendations ([RecommendationsRoute]). */
class RecommendationsFragment : BaseFragment2() {

    /**
     * Set by inject in onCreate. It must be set before viewModel is first read, or the lateinit
     * access throws.
     */
    lateinit var viewModelFactory: () -> RecommendationsViewModel

    private val viewModel: RecommendationsViewModel by viewModels {
        FragmentViewModelFactory(this) { viewModelFactory() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the factory is in place for every later
        // lifecycle step that reads viewModel.
        RecommendationsComponent.create(
            DependencyLocator.locate(this).get(RecommendationsDependencies::class.java) as RecommendationsDependencies
        ).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The first read of viewModel happens here. The viewModels delegate then keeps that
            // view model while the view is recreated.
            setContentWithAppTheme { RecommendationsScreen(viewModel) }
        }
}
