/*
 * Hosts the history screen in Compose, injecting its dependencies on attach and handing the screen
 * a view model built from the fragment's init params.
 */
package app.core

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

internal class HistoryFragment : BaseFragment2() {
    @Inject
    lateinit var localeProvider: LocaleProvider

    @Inject
    lateinit var viewModelFactory: MoodTrackerViewModel.MoodTrackerViewModelFactory

    private val repository: ScreenOpenedEvent by initParamsLazy()

    /**
     * Created lazily on first access, after onAttach has injected viewModelFactory; the factory
     * receives repository, read from the init params.
     */
    private val viewModel: BaseAuthViewModel by viewModels<MoodTrackerViewModel> {
        FragmentViewModelFactory(this) { viewModelFactory.create(repository) }
    }

    /**
     * Injection runs before super.onAttach, so both injected fields are set before the view model
     * or view is first built.
     */
    override fun onAttach(context: android.content.Context) {
        EmotionsComponent.create(
            findDependencies()[EmotionsDependencies::class.java] as EmotionsDependencies
        ).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        return ComposeView(requireContext()).apply {
            setThemedContent {
                // Back is passed to the activity; with no activity attached it does nothing.
                historyScreen(
                    viewModel = viewModel,
                    locale = localeProvider.locale,
                    onBack = {
                        activity?.onBackPressed()
                    }
                )
            }
        }
    }

    companion object : FragmentCompanion()
}
