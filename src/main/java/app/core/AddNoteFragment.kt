/*
 * Shows the add-note screen in Compose, backed by a view model built from the navigation
 * arguments. Dependencies are injected in onAttach before super runs, so the factory is set before
 * onCreateView first reads the lazy view model.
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

internal class AddNoteFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: NotificationViewModel.Factory2

    private val navArgs by initParamsLazy<AddNoteArgs>()

    private val viewModel: AddNoteUiState by viewModels<NotificationViewModel> {
        // This runs lazily on first access, so viewModelFactory must already be injected by then.
        HandleViewModelFactory(this) { handle -> viewModelFactory.create(args = navArgs) }
    }

    override fun onAttach(context: Context) {
        // The dependencies are looked up by class and cast; the cast throws if the entry is
        // missing or has another type.
        EmotionsComponent.create(findDependencies()[EmotionsDependencies::class.java] as EmotionsDependencies)
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                AddNoteScreen(
                    viewModel = viewModel,
                    onBack = { activity?.onBackPressed() }
                )
            }
        }
    }

    companion object : ArgsFragmentFactory()
}
