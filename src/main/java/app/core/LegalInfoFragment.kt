/*
 * Shows the legal information screen as Compose content inside a fragment, backed by a presenter
 * built from an injected factory. Injection runs first in onCreate so the lazily created presenter
 * can be built, and a system back press asks the presenter to close.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class LegalInfoFragment: BaseFragment2() {

    override fun onCreate(savedInstanceState: Bundle?) {

        // Injection has to finish before anything reads viewModel, because its factory producer
        // reads the lateinit viewModelFactory, which throws UninitializedPropertyAccessException
        // while unset.
        LegalInfoComponent.create(
            di()[LegalInfoDependencies::class.java] as LegalInfoDependencies
        ).install(this)

        super.onCreate(savedInstanceState)

        BackPressHandler(this) {
            closeScreen()
        }
    }

    /**
     * Created lazily on first access and scoped to this fragment; the presenter is used here only
     * through the BaseScreenController type.
     */
    private val viewModel: BaseScreenController by viewModels<AgreementDocumentPresenter>(
        factoryProducer = {
            HandleViewModelFactory(this) { viewModelFactory.create() }
        }
    )

    @Inject
    internal lateinit var viewModelFactory: AgreementDocumentPresenter.Factory

    private fun closeScreen() {
        viewModel.close()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return requireContext().let { context ->
            ComposeView(context).apply {
                setContentWithBuduTheme {
                    LegalInfoScreen(
                        onBackPressed = {
                            activity?.onBackPressed()
                        },
                        viewModel = viewModel,
                    )
                }
            }
        }
    }
}
