/*
 * Fragment that shows the Compose TrialStubScreen. In onAttach it looks up TrialStubDependencies,
 * builds a component that injects viewModelFactory, and registers back handling. The view model is
 * created lazily with viewModelFactory, so injection in onAttach must happen before the first read
 * of viewModel.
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

class TrialStubFragment : BaseFragment() {

    companion object : BaseCompanion()

    @Inject
    lateinit var viewModelFactory: TrialStubViewModel.Factory

    private val viewModel: TrialStubViewModel by viewModels(
        factoryProducer = {
            SavedStateHandleViewModelFactory(this) { viewModelFactory.create() }
        },
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing or mismatched entry makes this cast throw, which stops the attach.
        val dep = findDependencies(this)[TrialStubDependencies::class.java] as TrialStubDependencies
        TrialStubComponent.createComponent(dep).injectSecond(this)
        // System back presses go to the view model, while the screen's own back action goes to the
        // activity.
        BackPressHandler(this) {
            viewModel.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme {
            TrialStubScreen(
                viewModel = viewModel,
                onBack = { activity?.onBackPressed() },
            )
        }
    }
}
