/*
 * Hosts the doctor's page as a Compose screen inside a fragment. onCreate builds the appointment
 * component from the found dependencies and injects this fragment before super.onCreate runs.
 * onCreateView then puts the tab factories into a composition local so each tab can build its own
 * view model, and hands TelemedDoctorScreen the page view model, made from the init params.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

/**
 * The doctor's page (TelemedDoctorScreen): the doctor, the favourite and the tabs (free times,
 * reviews, about), whose view models come from the factories injected here.
 */
class DoctorFragments : BaseFragment() {

    @Inject
    lateinit var reviewsViewModelFactory: DoctorReviewsViewModel.Factory
    @Inject
    lateinit var localeProvider: LocaleProvider
    @Inject
    lateinit var telemedDoctorViewModelFactory: TelemedDoctorViewModel.Factory
    @Inject
    lateinit var dateTimeViewModelFactory: DoctorDateTimeViewModel.ViewModelFactory
    @Inject
    lateinit var detailsViewModelFactory: DoctorDetailsViewModel.Factory

    private val initParams: TelemedDoctorInitParams by initParamsLazy()

    /**
     * viewModels keeps one TelemedDoctorViewModel per fragment across configuration changes; the
     * factory lambda runs only when none exists yet.
     */
    private val viewModel: BaseTelemedFlow by viewModels<TelemedDoctorViewModel> {
        FragmentViewModelFactory(this) { telemedDoctorViewModelFactory.create(initParams) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so every lateinit field is set before any later
        // lifecycle step reads it; reading one earlier would throw.
        TelemedAppointmentComponent.FACTORY.createComponent(
            findComponentDependencies().get(TelemedAppointmentDependencies::class.java) as TelemedAppointmentDependencies
        ).injectFeedback(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext())
        // A new factories holder is built on each onCreateView, so a recreated view gets a fresh
        // one.
        val factories = DoctorTabViewModelFactories(dateTimeViewModelFactory, reviewsViewModelFactory, detailsViewModelFactory)
        view.setContentWithAppTheme {
            CompositionLocalProvider(LocalDependencies provides factories) {
                // onBack does nothing when the fragment has no activity, since activity is then
                // null; the date picker opens in the child fragment manager under a fixed tag.
                TelemedDoctorScreen(
                    locale = localeProvider.locale,
                    viewModel = viewModel,
                    title = initParams.telemedParams.speciality.name,
                    onBack = { activity?.onBackPressed() },
                    onDateChanged = { it.show(childFragmentManager, "DatePickerDialog") },
                )
            }
        }
        return view
    }

    companion object : CompanionFactoryInstance()
}
