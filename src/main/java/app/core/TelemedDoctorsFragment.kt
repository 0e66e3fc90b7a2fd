/*
 * Hosts a Compose doctor list screen. Dependencies are injected in onCreate, the view model is
 * built from the injected factory with the AppointmentRequest init params, and it observes the
 * view lifecycle only between onCreateView and onDestroyView.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class TelemedDoctorsFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: DoctorListViewModel.Factory2
    @Inject
    lateinit var localeProvider: LocaleProvider

    private val component: AppointmentRequest by initParamsLazy()

    /**
     * Created lazily on first access as DoctorListViewModel but exposed as BaseMainViewModel.
     */
    private val viewModel: BaseMainViewModel by viewModels<DoctorListViewModel> {
        FragmentViewModelFactory(this) { viewModelFactory.create(component) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModelFactory and localeProvider are set
        // before any later lifecycle step reads them.
        TelemedAppointmentComponent.FACTORY.createComponent(
            findComponentDependencies().get(TelemedAppointmentDependencies::class.java) as TelemedAppointmentDependencies
        ).injectDoctorProfile(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This is paired with the removal in onDestroyView, so each view instance registers the
        // view model once.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        val view = ComposeView(requireContext())
        view.setContentWithAppTheme {
            // The back action is a no-op when the fragment has no activity.
            TelemedDoctorsScreen(viewModel, localeProvider) {
                activity?.onBackPressed()
            }
        }
        return view
    }

    override fun onDestroyView() {
        viewLifecycleOwner.lifecycle.removeObserver(viewModel)
        super.onDestroyView()
    }

    companion object : CompanionFactoryInstance()
}
