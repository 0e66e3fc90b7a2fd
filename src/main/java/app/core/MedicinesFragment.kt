/*
 * Shows the medicines screen as a Compose view around one shared view model, and handles
 * injection, lifecycle observation and result listeners. onCreate injects the fields before
 * super.onCreate, so the factory exists before the lazily created view model is first used.
 * Completed-courses results and "EDIT_RESULT" route results feed the view model and the system
 * message notifier.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

internal class MedicinesFragment : BaseFragment() {

    @Inject lateinit var viewModelFactory: MedicineListViewModel.Factory2
    @Inject lateinit var router: Router
    @Inject lateinit var systemMessageNotifier: SystemMessageNotifier

    /**
     * Created lazily on first access through the injected Factory2, so it must not be read before
     * onCreate has injected viewModelFactory.
     */
    private val viewModel: MedicinesViewModel by viewModels<MedicineListViewModel> { AssistedViewModelFactory(this) { viewModelFactory.create() } }

    override fun onCreate(savedInstanceState: Bundle?) {
        val componentDependencies = DependencyLocator.findComponentDependencies(this)[MedicinesDependencies::class.java] as MedicinesDependencies
        MedicinesComponent.createComponent(componentDependencies).inject(this)
        super.onCreate(savedInstanceState)
        // The listener sits on the activity's fragment manager, so a result set there under this
        // key reaches this fragment, and its COURSES_COUNT goes to onPageChanged.
        activity?.supportFragmentManager?.setFragmentResultListener("COMPLETED_COURSES_REQUEST_KEY", this) {
            requestKey, bundle -> when (requestKey) {
                "COMPLETED_COURSES_REQUEST_KEY" -> viewModel.onPageChanged(bundle.getInt("COURSES_COUNT"))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The observer is added on each view creation and removed in onDestroyView, which keeps
        // one registration per view.
        this.lifecycle.addObserver(viewModel)
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                MedicinesScreen(viewModel = viewModel) { activity?.onBackPressed() }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.lifecycle.removeObserver(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a Created result code shows the course-created message.
        router.setResultListener("EDIT_RESULT") { event ->
            if ((event as CreateCourseViewModel.ResultCode) == CreateCourseViewModel.ResultCode.Created) {
                systemMessageNotifier.showMessage(getString(R.string.pills_course_created), R.color.support_303)
            }
        }
    }

    companion object : FragmentCompanion()
}
