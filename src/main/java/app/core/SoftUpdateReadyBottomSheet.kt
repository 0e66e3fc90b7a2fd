/*
 * Bottom sheet telling the user that a soft update is ready, with Compose content hosted inside an
 * inflated layout. Confirming asks Play Core to complete the update, and dismissing closes the
 * sheet.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import com.core.team.renins.launch.impl.R
import com.core.team.renins.launch.impl.databinding.BottomSheetSoftUpdateReadyBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/**
 * Мягкое обновление готово — подтверждение перезапуска.
 */
class SoftUpdateReadyBottomSheet : BottomSheetDialogFragment() {

    /**
     * The binding is built from requireView, so it is usable only after onCreateView has returned
     * the view.
     */
    private val binding by viewBinding { fragment: Fragment ->
        BottomSheetSoftUpdateReadyBinding.bind(fragment.requireView())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_soft_update_ready, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Compose content is set once per view creation and lives in the container from the
        // inflated layout.
        binding.composeSoftViewContainer
            .setContentWithBuduTheme {
                // These are keyed on the fragment so that the same lambda instances survive
                // recomposition.
                val onDismiss = remember(this) { { dismiss() } }
                val onConfirm: () -> Unit = remember(this) {
                    {
                        // A new update manager is created on each confirm, and completeUpdate
                        // finishes a downloaded flexible update and restarts the app.
                        AppUpdateManagerFactory.create(requireContext()).completeUpdate()
                    }
                }
                SoftUpdateReadyBottomSheetUi(
                    onDismiss = onDismiss,
                    onConfirm = onConfirm
                )
            }
    }
}
