/*
 * Shows a Compose subscription-selection screen whose state comes from a view model built from
 * navigator init params. onAttach fills viewModelFactory through the located component. The lazy
 * viewModel then uses that factory the first time it is read. onCreateView gathers four view-model
 * flows and passes their current values, along with view-model callbacks, to
 * SelectSubscriptionScreen.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle

class SelectSubscriptionFragment : BaseFragment2() {

    //region DI
    private val navigator: NavigatorHolder by initParamsLazy()

    /**
     * The delegate runs the factory only on first access, so that access has to come after
     * onAttach has set viewModelFactory.
     */
    private val viewModel: SelectSubscriptionViewModel by viewModel<SelectSubscriptionViewModelImpl> {
        viewModelFactory.create(
            initParams = navigator
        )
    }

    internal lateinit var viewModelFactory: SelectSubscriptionViewModelImpl.Factory2
    //endregion

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before any later
        // callback can read viewModel. The cast throws if the located entry is not a
        // SelectSubscriptionDependencies.
        SelectSubscriptionComponent.create(
            DependencyLocator.findDependencies(this)[SelectSubscriptionDependencies::class.java]
                as SelectSubscriptionDependencies
        )
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                // collectAsStateWithLifecycle recomposes on new emissions only while the lifecycle
                // is at least STARTED. Each cast here throws if its flow emits null or a value of
                // another type.
                val isRefreshing = viewModel.isRefreshing.collectAsStateWithLifecycle().value as Boolean
                @Suppress("UNCHECKED_CAST")
                val subscriptions = viewModel.items.collectAsStateWithLifecycle().value as List<ActionItem>
                val isLoading = viewModel.isLoading.collectAsStateWithLifecycle().value as Boolean
                val error = viewModel.errorMessage.collectAsStateWithLifecycle().value as String
                SelectSubscriptionScreen(
                    onLoadMore = { activity?.onBackPressed() },
                    isLoading = isLoading,
                    onToggleSubscription = viewModel::setNotificationsEnabled,
                    isRefreshing = isRefreshing,
                    subscriptions = subscriptions,
                    error = error,
                    onSubscriptionSelected = viewModel::reset,
                )
            }
        }
    }

    companion object : ArgsFragmentFactory()
}
