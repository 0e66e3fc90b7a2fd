/*
 * Hosts a Compose details screen whose view model an injected factory builds lazily from the init
 * params. The component binding in onAttach must run before onCreateView first reads viewModel,
 * because the factory lambda uses the lateinit field. The view model observes only the view
 * lifecycle, from onCreateView to onDestroyView.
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

class DoctorCallDetailsFragment : BaseFragment2() {
    @Inject
    lateinit var viewModelFactory: DoctorCallDetailsViewModel.Factory2

    val dependency by initParamsLazy<DoctorCallDetailsInitParams>()

    // The saved-state handle is not needed; the view model is built from the init params.
    val viewModel: LifecycleViewModel<DoctorCallDetailsState> by viewModels<DoctorCallDetailsViewModel> {
        // Runs only when this fragment's store has no view model yet, so a retained instance skips
        // it.
        FragmentViewModelFactory(this) { viewModelFactory.create(initParams = dependency) }
    }

    override fun onAttach(context: Context) {
        FeedDetailsComponent
            .create(findComponentDependencies()[FeedDetailsDependencies::class.java] as FeedDetailsDependencies)
            .bindFeedScreen(this)

        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new view lifecycle comes with each created view, so this is paired with the removal in
        // onDestroyView.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                DoctorCallDetailsScreen(
                    viewModel = viewModel,
                    onBack = { activity?.onBackPressed() }
                )
            }
        }
    }

    override fun onDestroyView() {
        viewLifecycleOwner.lifecycle.removeObserver(viewModel)
        super.onDestroyView()
    }

    companion object : ArgsFragmentFactory()
}
