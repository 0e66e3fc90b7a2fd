/*
 * Shows the SMS confirmation screen as a Compose view backed by a presenter built from the
 * fragment's init params. Injection in onAttach sets viewModelFactory before the lazily created
 * view model is first read. The view model and the result observer are attached to the view
 * lifecycle in onCreateView. A result code arriving through the observer is passed to
 * navigateToSpeciality while the fragment is still attached.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject

class AuthSmsFragment : BaseFragment() {

    companion object : ArgsFragmentFactory()

    @Inject
    lateinit var viewModelFactory: SmsConfirmPresenter.PresenterFactory

    private val viewModel: BaseFavoriteDoctorsViewModel
            by viewModels<SmsConfirmPresenter>(
                factoryProducer = { FragmentViewModelFactory(this, this::createViewModel) },
            )

    private val argsHolder: AuthSmsInitParams by initParamsLazy()

    /**
     * Built once per fragment instance and reused when the view is recreated; the unsynchronized
     * lazy relies on being read from onCreateView on the main thread.
     */
    private val resultObserver by lazy(LazyThreadSafetyMode.NONE) { createResultObserver() }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so viewModelFactory is set before viewModel can be read;
        // createViewModel would throw on the uninitialized lateinit otherwise.
        AuthComponent.create(findComponentDependencies()[AuthDependencies::class.java] as AuthDependencies)
            .injectLoginScreen(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewLifecycleOwner.lifecycle.addObserver(resultObserver)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                AuthSmsScreen(
                    onBackPressed = { activity?.onBackPressed() },
                    viewModel = viewModel,
                    formattedPhone = argsHolder.formattedPhone,
                )
            }
        }
    }

    override fun onDestroyView() {
        // Removing the view model here keeps a later onCreateView from registering it twice.
        viewLifecycleOwner.lifecycle.removeObserver(viewModel)
        super.onDestroyView()
    }

    private fun createResultObserver(): ResultObserver {
        return ResultObserver(this) { resultCode ->
            if (!isDetached) {
                // The result can arrive after the fragment has left its activity, so navigation is
                // skipped once it is detached.
                viewModel.navigateToSpeciality(resultCode)
            }
        }
    }

    private fun createViewModel(handle: SavedStateHandle) =
        viewModelFactory.create(argsHolder)
}
