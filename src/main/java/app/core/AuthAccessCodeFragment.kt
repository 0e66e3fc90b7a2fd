/*
 * Shows a Compose screen backed by a view model built from the fragment's arguments by an injected
 * assisted factory. onAttach injects that factory, and the lazy view model delegate uses it when
 * onCreateView first reads the view model. Both an info button click and onStop pass the fragment
 * to ActivityStopHandler.handle, and the click then also calls viewModel.onStart.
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

internal class AuthAccessCodeFragment : BaseFragment2() {

    companion object : ArgsFragmentFactory()

    private val injectedComponent: HelpParams by initParams()

    /**
     * The factory lambda runs only on first access, so viewModelFactory must be injected by then.
     */
    private val viewModel: HelpScreenModel by viewModels<HelpViewModel> {
        AssistedViewModelFactory(this) { viewModelFactory.create(injectedComponent) }
    }

    @Inject
    lateinit var viewModelFactory: HelpViewModel.Factory


    private fun infoButtonClicked() {
        ActivityStopHandler.handle(this)
        viewModel.onStart()
    }

    override fun onAttach(context: Context) {
        // A value that is not an AuthDependencies makes this cast throw.
        val dependencies = findDependencies()[AuthDependencies::class.java] as AuthDependencies
        AuthComponent.createAuthComponent(dependencies).injectSettingsScreen(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // создаем View для Compose
        val view = ComposeView(requireContext())
        // задаем ему содержимое
        view.setContentWithAppTheme() {
            AuthAccessCodeScreen(
                ::infoButtonClicked, viewModel
            )
        }
        return view
    }

    override fun onStop() {
        super.onStop()
        ActivityStopHandler.handle(this)
    }
}
