/*
 * Hosts the personal-risks Compose screen in a fragment. onCreate builds the health-tests
 * component and injects the view-model factory before super.onCreate. The view model is created
 * lazily through that factory on first access. onCreateView hands the screen a back action that
 * goes to the hosting activity.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class PersonalRisksFragment : BaseFragment() {
    @Inject
    lateinit var viewModelFactory: PersonalRisksViewModel.Factory

    /**
     * Lazy: it must not be read before onCreate has injected viewModelFactory.
     */
    private val viewModel: PersonalRisksViewModel by viewModels<PersonalRisksViewModelImpl>(
        factoryProducer = { HandleViewModelFactory(this) { viewModelFactory.create() } }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dependencies have to be injected before the view model is first requested
        HealthTestsComponent.FACTORY.create(
            DependencyLocator.findComponentDependencies(this).get(HealthTestsDependencies::class.java) as HealthTestsDependencies
        ).attachView(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme {
            // The back callback does nothing once the fragment is detached and activity is null.
            PersonalRisksScreen({ activity?.onBackPressed() }, viewModel)
        }
    }
}
