package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The call's audio output sheet ([AudioOutputDialog]): the speaker, the phone's earpiece, and the
 * Bluetooth headset when [showSwitchAudio] (one is connected); a choice closes the sheet.
 */
@Composable
fun ImpactAudioOutputSheet(
    onSwitchAudioOutput: (AudioOutput?) -> Unit,
    showSwitchAudio: Boolean,
    onClose: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        val outputs = listOf(AudioOutput.SPEAKER to "Динамик", AudioOutput.PHONE to "Телефон") +
            if (showSwitchAudio) listOf(AudioOutput.BLUETOOTH to "Bluetooth") else emptyList()
        outputs.forEach { (output, title) ->
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onSwitchAudioOutput(output)
                        onClose()
                    }
                    .padding(horizontal = 24.dp, vertical = 16.dp),
            )
        }
    }
}
