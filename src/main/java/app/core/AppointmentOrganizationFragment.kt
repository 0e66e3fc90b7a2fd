/*
 * Drives an appointment organization screen from view model state: a blurred loading view, an
 * error view with retry, or a launch of the SdkLauncher scenario once a refresh token arrives.
 * onAttach injects viewModelFactory, which the lazy viewModels delegate later uses through
 * createViewModel. onViewCreated subscribes to state and pads the root for system bars.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject

class AppointmentOrganizationFragment : BaseFragment2(R.layout.fragment_appointment_organization) {

    private val binding by viewBinding { fragment -> FragmentAppointmentOrganizationBinding.bind(fragment.requireView()) }

    companion object : ArgsFragmentFactory()

    private val navArgs by initParamsLazy<AppointmentInitParams>()

    private val viewModel: AppointmentOrganizationViewModel by viewModels<AppointmentOrganizationViewModelImpl>(
        factoryProducer = { SavedStateHandleViewModelFactory(this, ::createViewModel) }
    )

    @Inject
    lateinit var viewModelFactory: AppointmentOrganizationViewModelImpl.Factory

    /**
     * The SavedStateHandle is ignored, and the factory builds the view model with no arguments.
     */
    private fun createViewModel(savedState: SavedStateHandle): AppointmentOrganizationViewModelImpl {
        return viewModelFactory.create()
    }

    /**
     * Injection runs before super.onAttach, so viewModelFactory is set before anything can touch
     * the viewModel delegate.
     */
    override fun onAttach(context: Context) {
        SupportChatInjector.create(
            findComponentDependencies()[SupportChatDependencies::class.java] as SupportChatDependencies
        ).inject(this)
        super.onAttach(context)
    }

    private fun initStateHandlers() {
        // Branch order sets priority: loading first, then a non-empty error, then a non-empty
        // refreshToken. A state with none of these leaves every view's visibility unchanged.
        state(viewModel.getState()) { state ->
            when {
                state.loading -> {
                    binding.loadingView.let {
                        setThemedContent(it) {
                            AppTheme { FullScreenBlur() }
                        }
                        it.isVisible = true
                    }
                    binding.errorView.isVisible = false
                }

                else -> if (state.error.isNotEmpty()) {
                    binding.errorView.let {
                        setThemedContent(it) {
                            // Keying remember on viewModel keeps the same retry callback across
                            // recompositions.
                            val onRetry = remember(viewModel) { viewModel::refresh }
                            errorState(
                                onClick = onRetry
                            )
                        }
                        it.isVisible = true
                    }
                    binding.loadingView.isVisible = false
                } else {
                    // This branch refreshes the session with the token before it launches the
                    // scenario into appointmentContainer for navArgs.chatId.
                    if (state.refreshToken.isNotEmpty()) {
                        binding.loadingView.isVisible = false
                        binding.errorView.isVisible = false

                        SdkLauncher.instance.refreshSession(state.refreshToken)
                        val container = requireView().findViewById<ViewGroup>(R.id.appointmentContainer)!!
                        SdkLauncher.instance.launchScenario(
                            container = container,
                            scenario = Destination2.AppointmentOrganization(navArgs.chatId)
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStateHandlers()
        // Pads the container below the system bars and above the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { container, windowInsets ->
            val navigationBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The top padding comes from the system bars and the bottom from the navigation bars,
            // while the sides keep their padding. For example, a top of 24 px and a bottom of 48
            // px give padding (left, 24, right, 48).
            val statusBarsHeight = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top

            container.setPadding(container.paddingLeft, statusBarsHeight.toInt(), container.paddingRight, navigationBarInsets.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }
}
