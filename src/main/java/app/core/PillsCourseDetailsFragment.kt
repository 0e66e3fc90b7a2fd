/*
 * Shows course details as a Compose screen hosted in a fragment. onCreate first injects the fields
 * from the dependencies found for this fragment. The view model is then created lazily through the
 * injected factory with the fragment's arguments, and onCreateView passes it to the screen.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

/**
 * Экран с подробной информацией о курсе
 */
public class PillsCourseDetailsFragment : BaseFragment() {

    public companion object : ArgsFragmentFactory()
    
    @field:Inject
    lateinit var stateHolder: ResourcesProvider

    @field:Inject
    lateinit var viewModelFactory: PillsCourseViewModel.Factory
    @field:Inject
    lateinit var localeProvider: LocaleProvider

    private val detailsArgs: CourseDetailsArgs by initParamsLazy()

    private val viewModel: PillsBaseViewModel by viewModels<PillsCourseViewModel>(
        factoryProducer = {
            FragmentViewModelFactory(this) {
                // Runs only on first access to viewModel, so viewModelFactory must already be
                // injected by then, or the lateinit read throws.
                viewModelFactory.create(detailsArgs)
            }
        },
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the lateinit fields are set before the lazy
        // view model or the view can read them.
        PillsInjector.create(
            DependencyLocator.findDependencies(this).get(PillsDependencies::class.java) as PillsDependencies
        ).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                PillsCourseDetailsScreen(
                    viewModel = viewModel,
                    fragment = activity,
                    localeProvider = localeProvider
                )
            }
        }
    }
}
