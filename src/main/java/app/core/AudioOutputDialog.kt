/*
 * Shows an audio output picker as a bottom sheet whose content is a Compose screen. The caller's
 * callbacks pass straight into the sheet, and closes report back through onDismissed.
 */
package app.core

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AudioOutputDialog(
    private val onSwitchAudioOutput: (AudioOutput?) -> Unit,
    private val showSwitchAudio: Boolean,
    private val onDismissed: () -> Unit
) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                ImpactAudioOutputSheet(
                    onSwitchAudioOutput = onSwitchAudioOutput,
                    showSwitchAudio = showSwitchAudio,
                    onClose = {
                        onDismissed()
                        dismiss()
                    }
                )
            }
        }
    }

    /**
     * Runs on every dismissal of the sheet, including a swipe down or a tap outside, so the caller
     * also learns of closes that skip the sheet's own close action.
     */
    override fun onDismiss(dialog: DialogInterface) {
        onDismissed()
        super.onDismiss(dialog)
    }

}
