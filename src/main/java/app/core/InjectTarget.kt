/*
 * Hosts the ambulance call screen in a fragment: onAttach injects the view model factory through
 * the AmbulanceComponent, the view model is built lazily from that factory, and both the Compose
 * content and onResume go to that view model.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels

/** The ambulance call (AmbulanceScreen); the AmbulanceComponent injects its view model's factory. */
class InjectTarget : BaseFragment2() {

    lateinit var factory: AmbulanceViewModel.Factory

    private val viewModel: AmbulanceViewModel by viewModels { FragmentViewModelFactory(this) { factory.create() } }

    override fun onAttach(context: Context) {
        // Injection happens here, before onCreateView first reads viewModel, whose lazy creation
        // calls factory.create(); reading viewModel before this would hit the unset lateinit
        // factory.
        AmbulanceComponent.build(DependencyLocator.findDependencies(this)[AmbulanceDependencies::class.java] as AmbulanceDependencies)
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContentWithAppTheme { AmbulanceScreen(viewModel, ::openDialer) }
        }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    companion object : ArgsFragmentFactory()
}
