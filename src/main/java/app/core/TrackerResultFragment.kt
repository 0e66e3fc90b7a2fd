/*
 * Shows the tracker result screen in Compose. Dagger fills the view-model factory in onAttach, and
 * the view model is built lazily from that factory plus the interactor taken from the fragment's
 * init parameters. So the view model must not be read before attach.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import javax.inject.Inject

class TrackerResultFragment : BaseFragment2() {

    @Inject
    lateinit var viewModelFactory: TrackerResultViewModel.Factory

    private val viewModel: TrackerResultViewModel by fragmentViewModel<TrackerResultViewModel> {
        viewModelFactory.create(interactor)
    }

    private val interactor: TrackerInteractor by fragmentInitParams()

    override fun onAttach(context: Context) {
        // Injection runs first, so viewModelFactory is set before any later step reads the view
        // model.
        TrackerComponent.FACTORY.createComponent(
            findComponentDependencies()[TrackerDependencies::class.java] as TrackerDependencies
        ).inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                TrackerResultScreen(
                    viewModel = viewModel,
                    onBackClick = viewModel::onRetry
                )
            }
        }
    }

    companion object : ArgsFragmentFactory()
}
