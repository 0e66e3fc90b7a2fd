/*
 * Hosts the guarantee documents screen in a Compose view. In onAttach, a DocumentsComponent
 * injects the view model factory and locale provider. onCreateView then passes the view model and
 * the locale provider to GuaranteeDocumentsScreen.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class GuaranteeDocumentsFragment : BaseFragment() {
  @Inject
  lateinit var viewModelFactory: GuaranteeLetterViewModel.Factory

  @Inject
  lateinit var localeProvider: LocaleProvider

  /**
   * The view model is created lazily on first access, so viewModelFactory must already have been
   * injected in onAttach. The creator lambda is passed to SavedStateHandleFactory.
   */
  private val viewModel: GuaranteeDocumentsViewModel by viewModels<GuaranteeLetterViewModel> {
    SavedStateHandleFactory(this) { viewModelFactory.create() }
  }

  override fun onAttach(context: Context) {
    // Injection runs before super.onAttach, so the lateinit fields are set early in the lifecycle.
    // The cast throws if the looked-up dependency has a different type.
    DocumentsComponent
      .create(componentDependencies()[GuaranteeDocumentsDependencies::class.java] as GuaranteeDocumentsDependencies)
      .configure(this)
    super.onAttach(context)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View =
    ComposeView(requireContext()).apply {
      setContentWithAppTheme {
        GuaranteeDocumentsScreen(
          viewModel = viewModel,
          localeProvider = localeProvider,
          onBack = { activity?.onBackPressed() },
        )
      }
    }

  companion object : BaseCompanion()
}
