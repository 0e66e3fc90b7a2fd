/*
 * Fragment that shows the personal risk details screen in Compose. In onCreate it injects the view
 * model factory through a recommendations component, before super.onCreate runs. A lazily created
 * view model is then built by that factory from the fragment's init params. The screen's back
 * action is passed on to the host activity.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class PersonalRiskDetailsFragment : BaseFragment2() {

    /**
     * This is created on first access. Its factory lambda reads viewModelFactory, so the view
     * model must not be touched before onCreate has done the injection.
     */
    private val viewModel: BasePersonalRiskViewModel by viewModels<PersonalRiskViewModel> {
        FragmentViewModelFactory(this) {
            viewModelFactory.create(component)
        }
    }

    val component: PersonalRiskDetailsParams by initParamsLazy()

    @Inject
    lateinit var viewModelFactory: PersonalRiskViewModel.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        RecommendationsComponent.create(
            DependencyLocator.locate(this)
                .get(RecommendationsDependencies::class.java) as RecommendationsDependencies
        ).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is a ComposeView wrapped in the app theme, so no layout file is inflated.
        return ComposeView(requireContext())
            .apply {
                setContentWithAppTheme {
                    PersonalRiskDetailsScreen(
                        viewModel = viewModel,
                        onBackPressed = { activity?.onBackPressed() }
                    )
                }
            }
    }

    companion object : ArgsFragmentFactory()
}
