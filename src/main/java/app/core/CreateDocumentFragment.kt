/*
 * Shows the document creation screen as Compose content. onAttach builds DocumentsComponent2 from
 * located dependencies before super.onAttach. The view model is then built lazily from the
 * injected factory and init params, watches the view lifecycle and drives createDocumentScreen,
 * whose next action posts an upload result and leaves the screen.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import javax.inject.Inject

class CreateDocumentFragment() : BaseFragment2() {

    companion object : ArgsFragmentFactory()

    @Inject lateinit var viewModelFactory: DocumentEditViewModel.Factory
    private val initParams: CreateDocumentInitParams by fragmentInitParams()
    /**
     * The lambda runs only when the view model is first created, so the lateinit viewModelFactory
     * must be assigned by then or reading it throws.
     */
    private val viewModel by viewModels<DocumentEditViewModel> { FragmentViewModelFactory(this) { viewModelFactory.create(initParams) }}

    override fun onAttach(context: Context) {
        (DependencyLocator.locate(this)[DocumentsDependencies::class.java] as DocumentsDependencies).let {
            DocumentsComponent2.create(it).handleState(this)
        } ; super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                createDocumentScreen(
                    viewModel = viewModel,
                    onBackPressed = {
                        activity?.onBackPressed()
                    },
                    onNextPressed = {
                        finishWithResult()
                    }
                )
            }
        }
    }

    private fun finishWithResult() {
        // An empty bundle under this key reaches a listener on the activity's fragment manager. It
        // is set before going back, and neither step runs if the activity is null.
        activity?.supportFragmentManager?.setFragmentResult("UPLOAD_REQUEST_KEY", bundleOf())
        activity?.onBackPressed()
    }
}
