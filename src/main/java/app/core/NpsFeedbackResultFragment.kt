/*
 * Shows the result screen after NPS feedback as a Compose view, picking positive or negative
 * wording from its init parameters. Those parameters also go to a view model built by an injected
 * factory, and the view model's state drives the loading flag. viewModelFactory is lateinit, so it
 * must be assigned before the view model is first read in onCreateView.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import javax.inject.Inject

class NpsFeedbackResultFragment : BaseFragment2() {
    companion object : ArgsFragmentFactory() {
    }

    private val args : FeedbackResultInitParams by initParams()

    @Inject
    lateinit var viewModelFactory: InitParamsVM.Factory<FeedbackResultInitParams>

    /**
     * Created lazily on first access, with the same init parameters the screen reads.
     */
    private val viewModel: FeedbackResultViewModel by viewModel {
        viewModelFactory.create(args = args)
    }

    override fun onAttach(context: Context) {
        // The cast throws if the dependencies map has no FeedbackDependencies entry or holds
        // another type there. This runs before super.onAttach.
        FeedbackComponent.build2(findComponentDependencies()[FeedbackDependencies::class.java] as FeedbackDependencies)
            .setOutputListener(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                val title = getString(FeedbackStrings.feedback_result_title_nps)
                val description = getString(
                    if (args.isPositive) FeedbackStrings.feedback_result_description_positive
                    else FeedbackStrings.feedback_result_description_negative
                )
                // The state value is used directly as the loading flag. It is collected only while
                // the lifecycle is at least started.
                val isLoading by viewModel.state.collectAsStateWithLifecycle()

                // onClose uses the activity's back press, and does nothing once the fragment is
                // detached.
                showFeedbackResult(
                    onClose = { activity?.onBackPressed() },
                    title = title,
                    subtitle = description,
                    loading = isLoading,
                    onRetry = viewModel::onRetry,
                )
            }
        }
    }

}
