/*
 * Shows the trial description as Compose content and backs it with a SubscriptionTrialViewModel,
 * built on first use from the init params and the trial dependencies found for this fragment.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels

/** The trial's description; its sign-up button shows while the params enable it. */
class AboutTrialFragment : BaseFragment() {

    companion object FragmentFactories : ArgsFragmentFactory()

    private val initParams by initParamsLazy<AboutTrialInitParams>()

    private val viewModel: SubscriptionTrialViewModel by viewModels(
        factoryProducer = {
            SavedStateHandleViewModelFactory(this) {
                // Looked up by its class among the dependencies found for this fragment; the cast
                // throws if that entry is absent or of another type.
                val d = findDependencies(this)[TrialStubDependencies::class.java] as TrialStubDependencies
                SubscriptionTrialViewModel(initParams.authNumberInitParams, d.authStarter, d.analyticsProvider, d.screenRouter)
            }
        },
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                // Back goes through the activity's back handling; with no activity attached it
                // does nothing.
                AboutTrialScreen(
                    viewModel = viewModel,
                    onBack = { activity?.onBackPressed() },
                    showSignUpButton = initParams.isRegisterButtonEnabled,
                )
            }
        }
}
