package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Scaffold
import androidx.compose.ui.platform.ComposeView

/**
 * The doctor call's page on when the doctor arrives: the toolbar and [ExtraInfoComposables] on the
 * theme's background, as DoctorCallExtraInfoScreenKt.java lays it out (that file stays out of the
 * build: Java can't call material3's mangled Scaffold).
 */
class DoctorCallExtraInfoFragment : BaseFragment2() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme {
            Scaffold(
                topBar = { SmallToolbar(onBackClick = { activity?.onBackPressed() }) },
                containerColor = AppTheme.colors.background,
                content = ExtraInfoComposables.extraInfoContent,
            )
        }
    }
}
