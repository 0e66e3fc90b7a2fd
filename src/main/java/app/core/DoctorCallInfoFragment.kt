/*
 * Shows the doctor call info details as a Compose screen inside a fragment, using init params read
 * from the fragment's arguments.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView

class DoctorCallInfoFragment : BaseFragment2() {
    /**
     * Despite its name, this holds init params read through initParamsLazy, not a view model.
     */
    private val viewModel: DoctorCallInfoDetailsInitParams by initParamsLazy()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme {
            // Back goes to the host activity, so the call is skipped when the fragment has no
            // activity.
            DoctorCallInfoDetailsScreen(
                initParams = viewModel,
                onBack = { activity?.onBackPressed() }
            )
        }
    }

    companion object : ArgsFragmentFactory()
}
