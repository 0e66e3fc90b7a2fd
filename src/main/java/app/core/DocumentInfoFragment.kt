/*
 * Shows a document's details in a Compose screen and reports a confirmed deletion back to the
 * screen that opened it. onAttach builds the documents component from the located dependencies
 * before calling super.onAttach. The view model is created on first use from the injected factory
 * and this fragment's init params. Once the view exists, the fragment watches the view model's
 * state and forwards the first non-empty fileToDelete as a fragment result.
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
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import javax.inject.Inject

class DocumentInfoFragment(): BaseFragment2() {
    @Inject
    lateinit var viewModelFactory: DocumentDownloadViewModel.DownloadViewModelFactory

    companion object : ArgsFragmentFactory()
    private val args by initParamsLazy<DocumentInfoInitParams>()
    private val viewModel: BaseAssistingPresenter by viewModels<DocumentDownloadViewModel> {
        FragmentViewModelFactory(this) { viewModelFactory.create(args) }
    }

    override fun onAttach(context: Context) {
        DocumentsComponent2
            .create(DependencyLocator.findDependencies(this)[DocumentsDependencies::class.java] as DocumentsDependencies)
            .handleEvent(this)

        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                DocumentInfoScreen(
                    viewModel = viewModel,
                    onBackPressed = { activity?.onBackPressed() },
                    onProceedDeleting = {},
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A confirmed deletion closes this page at once, before the screen composes again, so the
        // document id goes back from here as soon as the state names it.
        viewLifecycleOwner.lifecycleScope.launch {
            // first suspends until some state has a non-empty fileToDelete, then returns, so each
            // view publishes at most once; the coroutine is cancelled with the view lifecycle.
            publishDocumentId(viewModel.state.first { it.fileToDelete.isNotEmpty() }.fileToDelete)
        }
    }

    // Hands the document id back to the screen that opened this one
    private fun publishDocumentId(documentId : String){
        // Sent through the activity's fragment manager, so the listener must register there under
        // the same key; nothing is sent once activity is null.
        activity?.supportFragmentManager?.setFragmentResult(
            "DOCUMENTS_REQUEST_KEY",
            bundleOf("DOCUMENT_ID" to documentId)
        )
    }
}
