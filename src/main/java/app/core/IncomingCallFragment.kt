/*
 * Hosts the incoming-call screen as a fragment that renders Compose content bound to a view model.
 * Dependencies are looked up and injected in onCreate. The view model is created lazily through
 * the injected factory with the fragment's arguments. onCreateView returns a ComposeView wrapped
 * in the app theme.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class IncomingCallFragment : BaseFragment() {

	companion object : ArgsFragmentFactory()

	@Inject
	lateinit var viewModelFactory: CallViewModel.CallViewModelFactory

	private val args: CallInitParams by fragmentArgs()

	// The view model is built from the saved-state handle by the injected factory.
	private val viewModel: IncomingCallViewModel by viewModels<CallViewModel> {
		SavedStateHandleFactory(this) { viewModelFactory.create(args) }
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Injection runs before super.onCreate, so viewModelFactory is already set if anything
		// during creation reads viewModel.
		val deps = DependencyLocator.dependencies(this)[IncomingCallDependencies::class.java] as IncomingCallDependencies
		IncomingCallComponent.create(deps).inject(this)
		super.onCreate(savedInstanceState)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		ComposeView(requireContext()).apply {
			setContentWithAppTheme {
				IncomingCallScreen(viewModel)
			}
		}
}
