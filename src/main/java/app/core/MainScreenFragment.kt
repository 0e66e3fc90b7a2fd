/*
 * Hosts the main screen as Compose content inside a fragment, with its view model built from an
 * injected factory. onAttach must inject before anything reads viewModel, because the lazy
 * delegate calls viewModelFactory on first access. The view model observes the view lifecycle
 * between onCreateView and onDestroyView. The subscription factory reaches the composables through
 * LocalViewModelFactory.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

internal class MainScreenFragment : BaseFragment() {

    private val viewModel: BaseChatScreen by viewModels<MainViewModel> {
        FragmentViewModelFactory(this) { viewModelFactory.create() }
    }

    @Inject
    lateinit var viewModelFactory: MainViewModel.Factory2

    override fun onAttach(context: Context) {
        // Dependencies come from the locator, keyed by class. The cast throws if the entry is
        // missing or has another type.
        MainScreenComponent.FACTORY.create(
            locator()[MainScreenDependencies::class.java] as MainScreenDependencies
        ).inject(fragment = this)
        super.onAttach(context)
        // The lambda reads viewModel only when back is pressed, so the lazy view model is not
        // created here.
        OnBackPressedHandler(this) {
            viewModel.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                CompositionLocalProvider(
                    value = LocalViewModelFactory provides SubscriptionValueProvider(
                        factory = selectSubscriptionViewModelFactory
                    )
                ) {
                    val mainViewModel = viewModel
                    MainScreenUi(
                        viewModel = mainViewModel,
                        onNotificationPermissionConfirmClicked = this@MainScreenFragment::showAppNotificationsSettings
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        // Undoes the addObserver in onCreateView before the view lifecycle ends.
        viewLifecycleOwner.lifecycle.removeObserver(viewModel)
        super.onDestroyView()
    }

    @Inject
    lateinit var selectSubscriptionViewModelFactory: SubscriptionViewModel.Factory2

    companion object : ArgsFragmentFactory()
}
