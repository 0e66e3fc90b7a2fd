/*
 * Shows the favourite doctors list as a Compose screen. The view model is built on first use from
 * the telemed and assisting dependency sets plus mappers made on the spot, then passed to
 * FavoriteDoctorsScreen, and it observes each view's lifecycle from view creation to view
 * destruction.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels

/**
 * The user's favourite doctors ([FavoriteDoctorsScreen], [FavoriteDoctorsViewModel]); the More
 * tab's row opens it ([DoctorsListType.FAVORITES]).
 */
class FavoriteDoctorsFragment : BaseFragment() {

    /**
     * A getter, not a stored value: each read looks the dependency set up again and casts it.
     */
    private val telemed: TelemedAppointmentDependencies
        get() = findComponentDependencies(this)[TelemedAppointmentDependencies::class.java] as TelemedAppointmentDependencies

    private val viewModelFactory = object : FavoriteDoctorsViewModel.Factory {
        override fun create(): FavoriteDoctorsViewModel {
            // Resolved inside create, so the lookup happens when the view model is first built,
            // not when the fragment is constructed.
            val assisting = findComponentDependencies(this@FavoriteDoctorsFragment)[AssistingDependencies::class.java] as AssistingDependencies
            // Covers the cast of items() to a list of ExceptionHandler, whose elements the cast
            // does not check; the repository cast throws if the handler is another type.
            @Suppress("UNCHECKED_CAST")
            return FavoriteDoctorsViewModel(
                // The app's one repository, which the doctors' list also reads its reload flag from.
                telemed.assetSessionHandler() as FavoriteDoctorsRepository,
                assisting.exchangeFactory(),
                assisting.getSelectSubscriptionTelemedDoctorNavigator(),
                telemed.systemMessageNotifier(),
                telemed.systemMessageProvider(),
                telemed.resourcesProvider(),
                DoctorKmpMapper(SpecialityMapper()),
                DoctorMapper(),
                DoctorSpecialityMapper(),
                telemed.launchStarter(),
                telemed.analyticsProvider(),
                telemed.router(),
                telemed.items() as List<ExceptionHandler>,
            )
        }
    }

    private val viewModel: FavoriteDoctorsViewModel by viewModels {
        FragmentViewModelFactory(this) { viewModelFactory.create() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        val view = ComposeView(requireContext())
        view.setContentWithAppTheme {
            FavoriteDoctorsScreen(viewModel, { activity?.onBackPressed() }, telemed.localeProvider())
        }
        return view
    }

    override fun onDestroyView() {
        viewLifecycleOwner.lifecycle.removeObserver(viewModel)
        super.onDestroyView()
    }
}
