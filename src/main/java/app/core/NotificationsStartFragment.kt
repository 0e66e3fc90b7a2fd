/*
 * Shows the tracker notifications start screen as Compose content in a fragment, backed by a view
 * model built from the fragment's init params with a factory that is injected on attach.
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

class NotificationsStartFragment : BaseFragment2() {

    private val args by initParamsLazy<TrackerInitParams>()

    @Inject
    lateinit var viewModelFactory: TrackerTimeViewModel.Factory2

    /**
     * Lazy, so the lateinit factory is first read when the screen is composed, after onAttach has
     * injected it.
     */
    private val viewModel by viewModels<TrackerTimeViewModel>(
        factoryProducer = {
            SavedStateHandleViewModelFactory(this) { viewModelFactory.create(args) }
        }
    )

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is set before any later
        // lifecycle step can read the view model.
        TrackerComponent.FACTORY.createComponent(
            DependencyLocator.dependenciesOf(this)[TrackerDependencies::class.java] as TrackerDependencies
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
                TrackerNotificationsStartScreen(
                    viewModel,
                    childFragmentManager,
                    onBack = { activity?.onBackPressed() },
                    onDisabledShowed = { showAppNotificationsSettings() }
                )
            }
        }
    }

    companion object : ArgsFragmentFactory()
}
