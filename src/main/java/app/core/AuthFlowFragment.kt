package app.core

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import javax.inject.Inject

class AuthFlowFragment : BaseFragment(R.layout.fragment_auth_flow) {

    private val authArgs by initParamsLazy<ButtonModels>()

    /**
     * The factory runs on first access to viewModel, so viewModelFactory and authArgs must be
     * ready by then.
     */
    private val viewModel by viewModels<AuthStateViewModel>(
        factoryProducer = {
            SavedStateViewModelProviderFactory(this) { viewModelFactory.create(authArgs) }
        }
    )

    @Inject
    lateinit var viewModelFactory: AuthStateViewModel.Factory

    /**
     * Inject before super.onAttach so the lateinit factory is set before anything can read
     * viewModel.
     */
    override fun onAttach(context: Context) {
        AuthComponent.create(
            findComponentDependencies()[AuthDependencies::class.java] as AuthDependencies
        ).injectSessionScreen(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds the view model to the host activity and this fragment's child manager.
        viewModel.attach(requireActivity(), childFragmentManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectOnStart(viewModel.state) {
            when (it) {
                AuthStateViewModel.State.Active -> Unit

                // Hosts that do not implement Refreshable2 are silently skipped.
                AuthStateViewModel.State.Closed -> refreshHostActivity()
            }
        }
    }

    /**
     * The phone's back can take the flow away before it ends (the activity pops it whole, as from
     * the SMS code): the activity then takes the navigation back, as when the flow closes.
     */
    override fun onDestroy() {
        if (isRemoving) refreshHostActivity()
        super.onDestroy()
    }

    private fun refreshHostActivity() {
        (requireActivity() as? Refreshable2)?.refresh()
    }

    companion object : FragmentCompanion()
}
