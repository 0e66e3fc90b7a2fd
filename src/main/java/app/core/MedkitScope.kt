/*
 * Hosts a medkit's drug list in Compose. onAttach looks up MedkitDependencies and installs the
 * view model factory. The first read of the view model then builds it from that factory and the
 * medkit passed as arguments.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

/** A medkit's drug list (MedKitDrugListScreen), its view model made for the medkit it is opened with. */
class MedkitScope : BaseFragment2() {

    lateinit var factory: MedkitFeedbackViewModel.Factory

    private val args by initParamsLazy<MedkitDrugListInitParams>()

    /**
     * The lambda runs only when the fragment's ViewModelStore holds no such view model yet, so a
     * recreated fragment view reuses the existing one.
     */
    private val viewModel: MedKitDrugListViewModel by viewModels<MedkitFeedbackViewModel> {
        FragmentViewModelFactory(this) { factory.create(args) }
    }

    override fun onAttach(context: Context) {
        // This must run before super.onAttach and before any read of viewModel, since factory is
        // lateinit. The cast throws if no MedkitDependencies entry is found.
        MedkitInstaller.create(DependencyLocator.findDependencies(this)[MedkitDependencies::class.java] as MedkitDependencies)
            .install(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContentWithAppTheme { MedKitDrugListScreen(viewModel) { activity?.onBackPressed() } }
        }

    companion object fragmentCreator : ArgsFragmentFactory() {
        fun create(initParams: MedkitDrugListInitParams): Fragment = newInstance(initParams)
    }
}
