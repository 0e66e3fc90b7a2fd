/*
 * The fragment's view is a ComposeView that shows the screen within the app theme and forwards the
 * screen's back action to the host activity.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

/** The doctor call's page on when the doctor arrives: the first commit's [DoctorCallExtraInfoScreenKt]. */
class DoctorCallExtraInfoFragment : BaseFragment2() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme {
            // activity is null once the fragment is detached, so a back tap then does nothing.
            DoctorCallExtraInfoScreenKt.DoctorCallExtraInfoScreen(Modifier, { activity?.onBackPressed() }, currentComposer, 0, 0)
        }
    }
}
