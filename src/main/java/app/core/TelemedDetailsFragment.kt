/*
 * Hosts a Compose details screen whose view model is built from the fragment's ChatParams.
 * onAttach injects the factory, the view model is created lazily on first use, and loading starts
 * once the view has been posted.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels

class TelemedDetailsFragment : BaseFragment() {

    companion object : BaseCompanion()

    /**
     * Lateinit field: it must be assigned before viewModel is first read, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: TelemedDetailsViewModelImpl.TelemedDetailsViewModelFactory

    private val args: ChatParams by initParamsLazy()

    private val viewModel: TelemedDetailsViewModel by viewModels<TelemedDetailsViewModelImpl> {
        // This lambda runs only when viewModel is first accessed, so args and viewModelFactory are
        // read at that point.
        FragmentViewModelFactory(this) { viewModelFactory.create(chatParams = args) }
    }

    override fun onAttach(context: Context) {
        // The component is built and bound before super.onAttach, so injection has finished before
        // anything downstream of attach can run.
        FeedDetailsComponent
            .create(findComponentDependencies()[FeedDetailsDependencies::class.java] as FeedDetailsDependencies)
            .bindFeedComments(this)
        super.onAttach(context)
    }

    private fun loadDetails() {
        viewModel.loadModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ComposeView(requireContext()).also {
        it.setContentWithAppTheme {
            TelemedDetailsScreen(
                viewModel = viewModel,
                isCancelAvailable = args.isEnabled(),
                onBackPressed = { activity?.onBackPressed() }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting defers the load until the current main-thread work ends. Each new view creation
        // posts it again, so a recreated view reloads.
        view.post {
            loadDetails()
        }
    }
}
