/*
 * Shows a Material 3 alert dialog with an uppercase confirm button and an optional dismiss button.
 * Its title and body slots appear only when their strings are non-empty, and it sits on the theme
 * background with slightly rounded corners.
 */
package app.core

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Every way of closing the dialog ends in onConfirm, so callers can put their close logic there.
 * onDismiss only adds a step before it, for the dismiss button.
 */
@Composable
fun BuduAlertDialog(
    @StringRes confirmTextRes: Int,
    text: String,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    onConfirm: () -> Unit = {},
    @StringRes dismissTextRes: Int? = null,
    onDismiss: (() -> Unit)? = null,
    color: Color = AppTheme.colors.textColor
) {
    // A back press or a tap outside goes through onDismissRequest, which here is onConfirm itself.
    AlertDialog(
        modifier = modifier,
        onDismissRequest = onConfirm,
        confirmButton = {
            BuduTextButton(
                onClick = {
                    onConfirm()
                },
                textColor = color,
                modifier = Modifier.padding(bottom = 10.dp),
                text = stringResource(confirmTextRes).uppercase(),
                size = ButtonSize.S
            )
        },
        dismissButton = {
            dismissTextRes?.let {
                // Shown only when dismissTextRes is given. It runs onDismiss and then onConfirm,
                // so a null onDismiss makes it act like the confirm button.
                BuduTextButton(
                    onClick = {
                        onDismiss?.invoke()
                        onConfirm()
                    },
                    textColor = color,
                    modifier = Modifier.padding(bottom = 10.dp),
                    text = stringResource(it).uppercase(),
                    size = ButtonSize.S
                )
            }
        },
        title = if (subtitle.isNotEmpty()) {
            { titleText(subtitle) }
        } else {
            // An empty subtitle passes null, so AlertDialog leaves out the title slot instead of
            // drawing an empty one.
            null
        },
        text = if (text.isNotEmpty()) {
            { body1Text(text) }
        } else {
            // An empty text likewise drops the body slot.
            null
        },
        shape = RoundedCornerShape(4.dp),
        containerColor = AppTheme.colors.backgroundColor
    )
}
