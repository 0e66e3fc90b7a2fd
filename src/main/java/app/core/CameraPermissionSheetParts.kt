package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** What the camera permission sheet ([CameraPermissionBottomSheet]) tells the screen that opened it. */
interface PermissionListener {
    fun onGranted()
    fun onDenied()
    fun onDismissed()
}

/**
 * The camera permission sheet's content: why the camera is needed, the primary action that asks
 * for it, the secondary one that declines, and a close button that dismisses.
 */
@Composable
internal fun ActionSheet(
    onDismiss: () -> Unit,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            HeadlineText(text = stringResource(UiStrings.permissions), modifier = Modifier.weight(1f))
            Image(painterResource(R.drawable.ic_close), stringResource(UiStrings.button_cancel), Modifier.safeClickable(onDismiss))
        }
        BodyText(text = stringResource(UiStrings.permission_request_camera))
        PrimaryButton(onClick = onPrimaryAction, text = stringResource(UiStrings.button_ok), modifier = Modifier.fillMaxWidth())
        BuduTextButton(text = stringResource(UiStrings.button_cancel), onClick = onSecondaryAction, modifier = Modifier.fillMaxWidth())
    }
}
