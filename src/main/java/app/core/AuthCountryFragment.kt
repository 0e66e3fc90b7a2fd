/*
 * Hosts a Compose screen driven by an injected view model, with the screen's back action forwarded
 * to the host activity. Dependencies are injected in onAttach, which must happen before the lazily
 * created view model is first read in onCreateView.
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

class AuthCountryFragment : BaseFragment2() {

    @Inject
    lateinit var viewModelFactory: CountryPickerViewModel.Factory2

    /**
     * Created lazily on first access through the injected viewModelFactory, so reading it before
     * onAttach has run would hit an uninitialized lateinit property.
     */
    private val viewModel: AuthCountryViewModel by viewModels<CountryPickerViewModel>(
        factoryProducer = {
            SavedStateHandleFactory(this) {
                viewModelFactory.create()
            }
        }
    )


    companion object : ArgsFragmentFactory()


    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before any later
        // lifecycle step can touch viewModel.
        AuthComponent.factory.createAuthComponent(
            DependencyLocator.findDependencies(this).get(AuthDependencies::class.java) as AuthDependencies
        ).injectSignUpScreen(
            this@AuthCountryFragment
        )
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {


                AuthCountryScreen(
                    viewModel
                ) {
                    // Does nothing if the fragment is already detached, since activity is then
                    // null.
                    activity?.onBackPressed()
                }

            }
        }
    }




}
