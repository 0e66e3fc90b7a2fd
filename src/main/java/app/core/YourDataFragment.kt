/*
 * Shows YourDataScreen inside a ComposeView. Dependencies are injected in onAttach, and the view
 * model is then built lazily by the injected factory from the dataComponent argument. state
 * therefore must not be read before onAttach has run.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject

class YourDataFragment : BaseFragment() {
    /**
     * The saved-state handle is passed through but createViewModel ignores it, so the view model
     * depends only on dataComponent.
     */
    val state: BaseReviewsViewModel by viewModelLazy<YourDataViewModel> { handle -> createViewModel(handle) }

    @Inject lateinit var viewModelFactory: YourDataViewModel.Factory

    private val dataComponent: DataComponent by params()

    private fun createViewModel(handle: SavedStateHandle): YourDataViewModel =
        viewModelFactory.create(dataComponent)

    override fun onAttach(context: Context) {
        (
            AuthComponent.factory.createAuthComponent(
                findComponentDependencies()[AuthDependencies::class.java] as AuthDependencies
            )
                .injectProfileScreen(this)
            )
        // Injection runs before super.onAttach, so viewModelFactory is set before any later
        // lifecycle step can create the view model.
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme {
            // The back lambda is remembered with the fragment as its key, so recompositions reuse
            // the same instance.
            val onBackPressed: () -> Unit = remember(this@YourDataFragment) { { activity?.onBackPressed() } }
            YourDataScreen(state, childFragmentManager, onBackPressed)
        }
    }

    companion object : ArgsFragmentFactory()
}
