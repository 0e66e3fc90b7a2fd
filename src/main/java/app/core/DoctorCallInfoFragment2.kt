/*
 * Fragment that shows the doctor call info screen in Compose. onAttach looks up
 * DoctorCallDependencies, builds DoctorCallComponent and injects viewModelFactory. The view model
 * is created lazily from that factory together with the init params read from arguments. The
 * composed screen receives the view model and a back handler that forwards to the activity.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import javax.inject.Inject

class DoctorCallInfoFragment2 : BaseFragment2() {

    companion object : FragmentCompanion()

    private val stateHolder by initParamsLazy<DoctorCallInfoInitParams>()
    @Inject
    lateinit var viewModelFactory: DoctorCallViewModel.Factory2

    /**
     * The fragment itself serves as the ViewModelStoreOwner, so the view model lives as long as
     * this fragment's store.
     */
    private val viewModelOwnerLazy: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { this }
    private val viewModelLazy = this.createViewModelLazy(
        viewModelClass = DoctorCallViewModel::class,
        storeProducer = { viewModelOwnerLazy.value.viewModelStore },
        factoryProducer = {
            FragmentViewModelFactory(this) {
                // This runs only when the view model is first read, which must happen after
                // onAttach has injected viewModelFactory, or the lateinit access throws.
                viewModelFactory.create(stateHolder)
            }
        },
        extrasProducer = {
            if (viewModelOwnerLazy.value is HasDefaultViewModelProviderFactory) {
                (viewModelOwnerLazy.value as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    )
    private val viewModel: DoctorCallInfoViewModel by viewModelLazy

    /**
     * Injection happens before super.onAttach so the factory is ready for any later view model
     * access.
     */
    override fun onAttach(context: Context) {
        (DependencyLocator.locate(this)
            .get(DoctorCallDependencies::class.java) as DoctorCallDependencies)
            .let { DoctorCallComponent.create(it).inject(this) }
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built in code, so this fragment has no layout resource.
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                DoctorCallInfoScreen(
                    viewModel = viewModel,
                    onBack = { activity?.onBackPressed() },
                )
            }
        }
    }

    override fun trackScreen() {
    }
}
