/*
 * Fragment that shows the login settings screen in Compose, closing it through the host activity's
 * back handling. Its dependencies are injected when it attaches, and the view model is built from
 * the injected factory.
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

class LoginSettingsFragment: BaseFragment2() {

    @Inject
    lateinit var viewModelFactory: MoreViewModel.Factory
    private val viewModel: LoginSettingsViewModel by viewModels<MoreViewModel> {
        HandleViewModelFactory(this) { viewModelFactory.create() }
    }

    /**
     * Injection happens here so the factory is set before the lazy view model is first read in
     * onCreateView.
     */
    override fun onAttach(context: Context) {
        MoreComponent.create(findComponentDependencies()[MoreDependencies::class.java] as MoreDependencies).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(context = requireContext()).apply {
            setContentWithAppTheme {
                    LoginSettingsScreen(viewModel) { activity?.onBackPressed() }
            }
        }
    }

    companion object : ArgsFragmentFactory()
}
