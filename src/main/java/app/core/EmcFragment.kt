/*
 * Shows the EMC hub as a Compose screen. In onAttach a component built from the located
 * EmcDependencies injects five factories. The hub view model is created lazily from the navigation
 * arguments. The four tab factories reach the composable tree through LocalEmcActions. The
 * documents presenter is not injected: EmcScreen hands it back through a callback, and
 * document-error and upload results from the activity's fragment manager are forwarded to it. The
 * result listeners rely on that presenter having been supplied before any result arrives.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class EmcFragment : BaseFragment() {

    @Inject
    internal lateinit var viewModelFactory: EmcHubViewModel.Factory
    @Inject
    internal lateinit var consultationsViewModelFactory: ConsultationsViewModel.Factory
    @Inject
    internal lateinit var complaintsViewModelFactory: AuthViewModel.ViewModelFactory
    @Inject
    internal lateinit var documentsViewModelFactory: DocumentsListViewModel.DocumentsListViewModelFactory
    @Inject
    internal lateinit var healthViewModelFactory: HealthSummaryPresenter.Factory

    /**
     * viewModels resolves lazily on first access, so viewModelFactory and navArgs are only read
     * then, after onAttach has injected the factories.
     */
    private val viewModel: BaseEmcHubViewModel by viewModels<EmcHubViewModel> {
        FragmentViewModelFactory(this) {
            viewModelFactory.create(navArgs)
        }
    }

    private val navArgs by navArgsOf<EmcInitParams>()

    // Handed over by EmcScreen through its callback
    private lateinit var documentsViewModel: BaseDataPresenter

    companion object : ArgsFragmentFactory()

    override fun onAttach(context: Context) {
        /**
         * Injection runs before super.onAttach, so every lateinit factory is already set when the
         * base class attaches.
         */
        EmcComponent.create(
            DependencyLocator.findDependencies(this)
                .get(EmcDependencies::class.java) as EmcDependencies
        ).inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These listeners are tied to this fragment's lifecycle but registered on the activity's
        // manager, so results set there for these keys reach this fragment only while it is at
        // least started.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "DOCUMENTS_REQUEST_KEY",
            this
        ) { requestKey, bundle ->
            if (requestKey == "DOCUMENTS_REQUEST_KEY") {
                // getString returns null when the bundle has no DOCUMENT_ID, and that null is
                // passed on to showError unchanged.
                documentsViewModel.showError(bundle.getString("DOCUMENT_ID"))
            }
        }
        activity?.supportFragmentManager?.setFragmentResultListener(
            "UPLOAD_REQUEST_KEY",
            this
        ) { requestKey, _ ->
            if (requestKey == "UPLOAD_REQUEST_KEY") {
                // The upload result's bundle is ignored; its arrival alone triggers a reload of
                // the documents list.
                documentsViewModel.refresh()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                CompositionLocalProvider(
                    LocalEmcActions provides
                        EmcTabViewModelFactories(
                            consultations = consultationsViewModelFactory,
                            complaints = complaintsViewModelFactory,
                            documents = documentsViewModelFactory,
                            health = healthViewModelFactory
                        )
                ) {
                    // The callback stores whatever presenter EmcScreen reports; the cast throws
                    // ClassCastException if it is not a BaseDataPresenter.
                    EmcScreen(
                        viewModel = viewModel,
                        dDocumentsViewModel = { viewModel ->
                            documentsViewModel = viewModel as BaseDataPresenter
                        }
                    )
                }
            }
        }
    }
}
