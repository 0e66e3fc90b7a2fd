/*
 * Welcome screen fragment. During onCreate, it looks up LaunchDependencies, builds a launch
 * component from them and registers itself with that component. It then renders WelcomeScreen in a
 * ComposeView. The view model behind that screen is created lazily through the injected factory.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class WelcomeFragment : BaseFragment2() {

    @Inject lateinit var viewModelFactory: LaunchPresenter.Factory

    private val viewModel: WelcomeViewModel by viewModels<LaunchPresenter>(
        factoryProducer = { FragmentViewModelFactory(this) { viewModelFactory.create() } },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        val dependencies = DependencyLocator.findDependencies(this)[LaunchDependencies::class.java] as LaunchDependencies
        val launchComponent = ListenerRegistry.factory.build3(dependencies)
        launchComponent.addHandler(this)
        // The component is built and given this fragment before super.onCreate. viewModelFactory
        // is lateinit and is read only when viewModel is first resolved, so it must be set by that
        // point.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent { WelcomeScreen(viewModel) }
    }
}
