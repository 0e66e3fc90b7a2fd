/*
 * Shows the feedback result screen as a Compose view driven by a view model built from the
 * fragment's init params. Setup happens in onAttach, then the view model's state drives the
 * screen's loading, close and retry actions.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class TelemedFeedbackResultFragment : BaseFragment() {

    companion object : ArgsFragmentFactory()

    private val dependencies: FeedbackResultInitParams by initParamsLazy()

    @Inject
    internal lateinit var viewModelFactory: HomePresenter.Factory2

    /**
     * The view model is created lazily, so the factory lambda runs only on first access and passes
     * the init params to viewModelFactory.create.
     */
    private val viewModel: FeedbackResultViewModel by viewModels<HomePresenter> {
        FragmentViewModelFactory(this) { viewModelFactory.create(dependencies) }
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach; viewModelFactory is lateinit and must be set before
        // viewModel is first read, or access throws.
        FeedbackComponent.build2(
            findComponentDependencies()[FeedbackDependencies::class.java] as FeedbackDependencies
        ).setInputListener(this)
        super.onAttach(context)
        // Back presses go to viewModel.onAppeared.
        BackPressHandler(this) {
            viewModel.onAppeared()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                // collectAsState recomposes on each new state, which is passed as loading.
                val state by viewModel.state.collectAsState()
                // The subtitle is chosen by dependencies.isPositive between the positive and
                // negative texts.
                showFeedbackResult(
                    onClose = { viewModel.onDisappeared() },
                    title = getString(FeedbackStrings.feedback_result_title_nps),
                    subtitle = getString(if (dependencies.isPositive) FeedbackStrings.feedback_result_description_positive else FeedbackStrings.feedback_result_description_negative),
                    loading = state,
                    onRetry = {
                        viewModel.onRetry()
                    }
                )
            }
        }
    }

}
