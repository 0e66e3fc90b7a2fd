/*
 * Hosts the offer details screen as a Compose view inside a fragment. Dependencies are injected
 * first, then the view model is built lazily from the fragment's route arguments and handed to the
 * screen as its presenter.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class OfferDetailsFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: OfferDetailsViewModel.Factory

    /**
     * The view model is built by the injected factory from routeArgs, but callers see it only
     * through the presenter interface for OfferDetailsState.
     */
    private val viewModel: BaseScreenPresenterB<OfferDetailsState> by viewModels<AppointmentViewModel> {
        SavedStateHandleViewModelFactory(this) { viewModelFactory.create(routeArgs) }
    }

    private val routeArgs: AppointmentParams by initParamsLazy()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit viewModelFactory is already set
        // before any code can read the lazy viewModel.
        OfferDetailsComponent.FACTORY.create(
            DependencyLocator[this][OfferDetailsDependencies::class.java] as OfferDetailsDependencies
        ).bind(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                OfferDetailsScreen(presenter = viewModel, onBack = { activity?.onBackPressed() })
            }
        }
    }

    override fun trackScreen() {}

    companion object : ArgsFragmentFactory()
}
