/*
 * Hosts the useful-habits Compose screen in a fragment. onCreate injects viewModelFactory through
 * the tracker component. The viewModels delegate then builds the view model from that factory.
 * onCreateView registers the view model with the view lifecycle and hands it to the screen, along
 * with back and notification-settings callbacks.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle

public class UsefulHabitsFragment : BaseFragment() {
    /**
     * Set by inject in onCreate; reading it before then throws.
     */
    public lateinit var viewModelFactory: UsefulHabitsViewModel.Factory

    private val viewModel: BaseLifecycleScreenPresenter by viewModels<UsefulHabitsViewModel>(
        factoryProducer = { SavedStateHandleFactory(this) { createViewModel(savedStateHandle = it) } }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the factory is ready for any view model
        // creation. The cast throws if the located entry is missing or of another type.
        val dependencies = DependencyLocator.findDependencies(this)[TrackerDependencies::class.java] as TrackerDependencies
        TrackerComponent.FACTORY.createComponent(dependencies = dependencies).inject(fragment = this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Observing the view lifecycle, which is new for each created view, ties the view model's
        // callbacks to this view only.
        viewLifecycleOwner.lifecycle.addObserver(observer = viewModel)

        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                UsefulHabitsScreen(
                    viewModel = viewModel,
                    onBackPressed = { activity?.onBackPressed() },
                    showAppNotificationsSettings = this@UsefulHabitsFragment::showAppNotificationsSettings,
                )
            }
        }
    }

    /**
     * The saved state handle is ignored; every view model comes from the injected factory.
     */
    private fun createViewModel(savedStateHandle: SavedStateHandle): UsefulHabitsViewModel {
        return viewModelFactory.create()
    }
}
