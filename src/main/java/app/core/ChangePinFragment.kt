/*
 * Hosts the PIN change screen. onCreate injects viewModelFactory, viewModels then builds a
 * PinResetViewModel through it, and onCreateView renders ChangePinScreen with that model inside a
 * ComposeView.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject

class ChangePinFragment : BaseFragment2() {
    @Inject
    lateinit var viewModelFactory: PinResetViewModel.Factory2

    /**
     * The SavedStateHandle is ignored, so each model comes from viewModelFactory.create() alone.
     */
    private val viewModel: SubscriptionBaseViewModel by viewModels<PinResetViewModel>(
        factoryProducer = {
            SavedStateHandleViewModelFactory(this, { _: SavedStateHandle -> viewModelFactory.create() })
        }
    )

    companion object {
        fun createFragment(): ChangePinFragment {
            return ChangePinFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the lateinit viewModelFactory is set before
        // anything reads it.
        PinComponent.Companion.createComponent(
            DependencyLocator.findDependencies(this)[PinDependencies::class.java] as PinDependencies
        ).injectPinDialog(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setThemedContent({
                ChangePinScreen(viewModel, {
                    // The back callback goes to the host activity's back handling and does nothing
                    // if the fragment is detached.
                    this@ChangePinFragment.activity?.onBackPressed()
                })
            })
        }
    }
}
