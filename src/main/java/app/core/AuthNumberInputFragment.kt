package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels

/**
 * The phone entry that starts the sign-in: the number the SMS code goes to, or the ESIA sign-in.
 * Injection runs before super.onAttach, so viewModelFactory is set before the view model is built.
 */
class AuthNumberInputFragment : BaseFragment() {

    private val initParams: AuthNumberInitParams by initParamsLazy()

    lateinit var viewModelFactory: EsiaAuthViewModel.ViewModelFactory

    private val viewModel: BaseChatPresenter by viewModels<EsiaAuthViewModel>(
        factoryProducer = { FragmentViewModelFactory(this) { viewModelFactory.create(initParams) } },
    )

    override fun onAttach(context: Context) {
        AuthComponent.create(findComponentDependencies()[AuthDependencies::class.java] as AuthDependencies)
            .injectPasswordScreen(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme { AuthNumberScreen(viewModel) }
    }

    override fun onDestroyView() {
        viewModel.onViewDetached()
        super.onDestroyView()
    }

    companion object : ArgsFragmentFactory()
}

/** The name the sign-in component injects the phone entry under. */
typealias AuthPasswordFragment = AuthNumberInputFragment
