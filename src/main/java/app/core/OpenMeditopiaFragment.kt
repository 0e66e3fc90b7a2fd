/*
 * Shows the meditation screen in Compose, backed by a MeditationViewModel kept in this fragment's
 * own store. onAttach injects the factory, and the first read of viewModel in onCreateView then
 * builds the model through the chain of helper lambdas.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.createViewModelLazy
import javax.inject.Inject

class OpenMeditopiaFragment : BaseFragment2() {

    @Inject
    lateinit var viewModelFactory: MeditationViewModel.Factory

    // The view model lives in this fragment's own store and is built by the injected factory.
    private val viewModel: MeditationViewModel by run {
        // The creator ignores the saved-state handle, and the factory is read only when the model
        // is first created.
        val factoryProducer = ViewModelFactoryProvider(this) { handle -> viewModelFactory.create() }
        val owner = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerLambda(FragmentProviderLambda(this)))
        createViewModelLazy(
            MeditationViewModel::class,
            ViewModelStoreLambda(owner),
            CreationExtrasLambda(null, owner),
            factoryProducer
        )
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach and before any read of viewModel. The creator reads the
        // lateinit factory, and reading it unset would throw.
        MeditationComponent.create(
            findComponentDependencies()[MeditationDependencies::class.java] as MeditationDependencies
        ).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                OpenMeditopiaScreen(
                    viewModel = viewModel,
                    onBack = {
                        activity?.onBackPressed()
                    },
                )
            }
        }
    }

    companion object : ArgsFragmentFactory()
}
