/*
 * Shows the recommendation details screen as Compose content inside a fragment. On creation it
 * injects a view model factory from the located dependencies. The view model is built lazily from
 * that factory and the fragment's init params on first access, then handed to the composable as
 * its controller.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class RecommendationDetailsFragment : BaseFragment2() {
    companion object : ArgsFragmentFactory()

    @Inject lateinit var viewModelFactory: RecommendationDetailsViewModel.Factory

    private val state: BaseRecommendationDetailsViewModel by viewModels<RecommendationDetailsViewModel> {
        FragmentViewModelFactory(this) { viewModelFactory.create(initParams) }
    }

    private val initParams: RecommendationDetailsInitParams by fragmentArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModelFactory is set before anything can
        // reach the lazily built view model.
        DependencyComponents
            .create(DependencyLocator.locate(this)[RecommendationsDependencies::class.java] as RecommendationsDependencies)
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).also {
        it.setContentWithAppTheme {
            // Back presses from the content go to the activity, and nothing happens if the
            // fragment has no activity.
            RecommendationDetailsContent(onBack = { activity?.onBackPressed() }, controller = state)
        }
    }
}
