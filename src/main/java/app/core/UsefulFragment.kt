/*
 * Shows the useful section as a Compose screen backed by a HealthViewModel. The `viewModels`
 * delegate builds the view model on its first read, from the UsefulDependencies found for this
 * fragment, so those dependencies must be reachable by then. Retry leaves the screen.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels

/** The useful section: popular questions and meditations, opened from the More tab. */
class UsefulFragment : BaseFragment() {

    internal val viewModel: HealthViewModel by viewModels(
        factoryProducer = {
            SavedStateHandleViewModelFactory(this) {
                // The lookup is keyed by class and cast to UsefulDependencies. If it gives null,
                // the cast throws and the view model is not built.
                val d = findDependencies(this)[UsefulDependencies::class.java] as UsefulDependencies
                // Of the dependency items, only those that are ExceptionHandler are passed on as
                // the view model's handlers.
                HealthViewModel(
                    DoctorListLoader(d.hostManager, d.appRepository), d.appRepository, d.resourcesProvider,
                    d.remoteConfigReader, d.meditationStarter, d.popularQuestionsStarter, MeditationMapper(), null,
                    d.nonFatalExceptionsLogger, d.analyticsProvider, d.screenRouter, d.launchStarter,
                    d.items.filterIsInstance<ExceptionHandler>(),
                )
            }
        },
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                // Retry goes back through the activity. It does nothing while the fragment is
                // detached and activity is null.
                UsefulScreen(viewModel = viewModel, onRetryClick = { activity?.onBackPressed() })
            }
        }
}
