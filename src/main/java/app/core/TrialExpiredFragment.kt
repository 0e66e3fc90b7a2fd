/*
 * Shows the trial-expired screen as Compose content. onAttach builds a subscription component and
 * injects the view model factory. The view model is created lazily, so injection must finish
 * before onCreateView first reads it.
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

class TrialExpiredFragment : BaseFragment2() {
    @Inject
    lateinit var viewModelFactory: TrialExpiredPaywallViewModel.Factory
    /**
     * Declared as TrialExpiredViewModel but built as TrialExpiredPaywallViewModel, through a
     * SavedStateHandle-aware wrapper around the injected factory.
     */
    private val viewModel: TrialExpiredViewModel by viewModels<TrialExpiredPaywallViewModel> {
        SavedStateHandleViewModelFactory(this) { viewModelFactory.create() }
    }
    override fun onAttach(context: Context) {
        // Throws NullPointerException when the locator returns no StorageProviderApi.
        val dependencies = DependencyLocator.from(this).get(StorageProviderApi::class.java)
            ?: throw NullPointerException("null cannot be cast to non-null type com.core.team.subscription.impl.di.SubscriptionDependencies")
        Checks.checkNotNull(dependencies)
        SubscriptionComponent.create(dependencies as StorageProviderApi).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme {
            TrialExpiredScreen(viewModel)
        }
    }
}
