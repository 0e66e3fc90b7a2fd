/*
 * Shows the completed-courses Compose screen and connects it to an injected presenter and router.
 * Dependencies are injected before super.onCreate, and the presenter observes the fragment
 * lifecycle from onCreateView until onDestroyView. The screen reports its course count back, and
 * that count is published as a fragment result on the activity's fragment manager. Presenter
 * navigation events set that count to zero and return to the root screen.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import javax.inject.Inject

class CompletedCoursesFragment : BaseFragment2() {
    @Inject lateinit var viewModelFactory: CompletedCoursesViewModel.Factory2
    @Inject lateinit var router: Router

    /**
     * Created lazily on first access through the injected factory, so it must not be read before
     * onCreate has injected viewModelFactory.
     */
    private val presenter: CompletedCoursesPresenter by viewModels<CompletedCoursesViewModel> {
        SavedStateHandleFactory(this) { viewModelFactory.create() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val dependencies = DependencyLocator.findDependencies(this)[PillsDependencies::class.java] as PillsDependencies
        PillsInjector.create(dependencies).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lifecycle.addObserver(presenter)

        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                // Remembered per fragment so that recompositions reuse the same callbacks.
                val onBack: () -> Unit = remember(this@CompletedCoursesFragment) { { activity?.onBackPressed() } }
                val onCourseCount: (Int) -> Unit = remember(this@CompletedCoursesFragment) { this@CompletedCoursesFragment::setCourseCount }
                completedCoursesScreen(presenter, onBack, onCourseCount)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        lifecycle.removeObserver(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resetAndNavigate()
    }

    // On each navigation event, clears the published course count and returns to the root screen.
    private fun resetAndNavigate() {
        FragmentFlows.collectTrueOnStart(this, presenter.navigationEvents()) {
            setCourseCount(0)
            router.backToRoot()
        }
    }

    private fun setCourseCount(count: Int) {
        // Does nothing when the fragment is detached from its activity.
        activity?.supportFragmentManager?.setFragmentResult(
            "COMPLETED_COURSES_REQUEST_KEY",
            bundleOf("COURSES_COUNT" to count)
        )
    }

    companion object
}
