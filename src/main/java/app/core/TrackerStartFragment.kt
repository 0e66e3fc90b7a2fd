/*
 * Hosts the tracker start screen inside a Compose view. On attach it builds a TrackerComponent
 * from the found TrackerDependencies and injects itself. The view model is then created lazily
 * through the injected factory, using the fragment's init params. The screen's back action is
 * forwarded to the activity.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class TrackerStartFragment : BaseFragment2() {
    companion object: ArgsFragmentFactory()

    @Inject
    lateinit var viewModelFactory: TrackerStartViewModelImpl.Factory
    private val initParams: TrackerInitParams by fragmentInitParams()
    private val viewModel: TrackerStartViewModel by viewModels<TrackerStartViewModelImpl> { DiViewModelFactory(this) { viewModelFactory.create(initParams) } }

    /**
     * The cast throws if the dependencies map has no TrackerDependencies entry, or if that entry
     * has another type. Injection must finish before onCreateView first reads the lazy viewModel,
     * which needs viewModelFactory to be set.
     */
    override fun onAttach(context: Context) {
        TrackerComponent.FACTORY.createComponent(
            findComponentDependencies()[TrackerDependencies::class.java] as TrackerDependencies
        ).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).also {
            it.setContentWithAppTheme {
                TrackerStartScreen(
                    onBackClicked = {
                        activity?.onBackPressed()
                    },
                    viewModel = viewModel
                )
            }
        }
    }
}
