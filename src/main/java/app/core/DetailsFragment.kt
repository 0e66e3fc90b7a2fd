/*
 * The fragment injects itself in onAttach through AppGuideComponent, using the
 * AppGuideDependencies found above it. It then builds its view model lazily from the injected
 * factory and its init params, and shows it in a Compose view.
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

/** The guide of one problem category, as the app guide's categories page opens it. */
class IndexesParams(val params: AppGuideInfo) : InitParams

typealias DetailsInitParams = IndexesParams

typealias IndexesInitParams = IndexesParams

/** A problem category's guide ([AppGuideDetailsScreen] over [IndexesViewModel]). */
class DetailsFragment : BaseFragment() {
    @Inject
    internal lateinit var viewModelFactory: IndexesViewModel.Factory2

    private val initParams: DetailsInitParams by initParamsLazy()

    /**
     * viewModels is lazy, so the factory is first used after onAttach has injected it; reading
     * viewModel earlier would hit the uninitialised lateinit field.
     */
    private val viewModel: BaseScreenViewModel by viewModels<IndexesViewModel> {
        FragmentViewModelFactory(this) { viewModelFactory.create3(initParams) }
    }

    override fun onAttach(context: Context) {
        // A missing map entry makes this non-null cast throw, so the dependencies must be
        // registered with a holder above this fragment.
        AppGuideComponent.create(DependencyLocator.from(this)[AppGuideDependencies::class.java] as AppGuideDependencies)
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                AppGuideDetailsScreen.AppGuideDetailsUi(viewModel, onBack = { activity?.onBackPressed() })
            }
        }

    companion object : ArgsFragmentFactory()
}
