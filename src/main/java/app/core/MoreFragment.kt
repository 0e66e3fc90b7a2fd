/*
 * Shows a Compose screen driven by a view model that an injected factory builds, and it saves that
 * view model's state through a SavedStateHandleFactory. Injection in onAttach has to finish before
 * the lazy viewModels delegate is first read, and that first read happens in onCreate or
 * onCreateView. Refresh requests go to refreshData. Subscription results posted to the activity's
 * fragment manager lead to onSubscriptionUpdated.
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

class MoreFragment : BaseFragment(), Refreshable {
    @Inject
    lateinit var viewModelFactory: MoreTabViewModelImpl.Factory

    /**
     * Built as MoreTabViewModelImpl but used only through the MoreTabViewModel type.
     */
    private val viewModel: MoreTabViewModel by viewModels<MoreTabViewModelImpl>(
        factoryProducer = {
            SavedStateHandleFactory(this) { viewModelFactory.create() }
        }
    )

    override suspend fun refresh(): Any? = viewModel.refreshData()

    override fun onAttach(context: Context) {
        // The dependencies are looked up by class from this fragment's surroundings, and the cast
        // fails if no matching entry is found. This runs before super.onAttach so that
        // viewModelFactory is set before anything can create the view model.
        MoreComponent
            .createComponent(findComponentDependencies(this)[MoreDependencies::class.java] as MoreDependencies)
            .inject(this)

        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The listener sits on the activity's fragment manager with this fragment as lifecycle
        // owner. Results set there under this key arrive only while the fragment is at least
        // started, and the listener is dropped when the fragment is destroyed.
        activity?.supportFragmentManager?.setFragmentResultListener("CALLBACK_UPDATE_SUBSCRIPTION", this) { requestKey, _ ->
            if (requestKey == "CALLBACK_UPDATE_SUBSCRIPTION") {
                viewModel.onSubscriptionUpdated()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme {
            MoreScreen(viewModel)
        }
    }

    companion object : ArgsFragmentFactory()
}
