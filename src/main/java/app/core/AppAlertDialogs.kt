package app.core

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The app's Compose alert dialogs, in the look of BuduAlertDialog. A dialog shows while it is
 * composed, so the caller hides it from its state in the callbacks.
 */
object AlertDialogs {

    /**
     * [text] under [title] (none when empty). The confirm button, shown when [confirmText] is
     * given, runs [onConfirm]; the dismiss button, shown when [dismissText] is given, a back press
     * and a tap outside run [onDismiss].
     */
    @Composable
    fun AppAlertDialog(
        text: String,
        onDismiss: () -> Unit,
        title: String = "",
        @StringRes confirmText: Int? = null,
        onConfirm: () -> Unit = onDismiss,
        @StringRes dismissText: Int? = null,
    ) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                confirmText?.let { DialogButton(it, onConfirm) }
            },
            dismissButton = dismissText?.let { { DialogButton(it, onDismiss) } },
            title = if (title.isNotEmpty()) {
                { titleText(title) }
            } else {
                null
            },
            text = if (text.isNotEmpty()) {
                { body1Text(text) }
            } else {
                null
            },
            shape = RoundedCornerShape(4.dp),
            containerColor = AppTheme.colors.backgroundColor,
        )
    }

    /**
     * Asks to confirm an action: [confirmAction] on the confirm button, [dismissAction] on the
     * dismiss button or when the dialog is closed.
     */
    @Composable
    fun ConfirmationDialog(
        @StringRes title: Int,
        text: String,
        dismissAction: () -> Unit,
        @StringRes dismissText: Int,
        confirmAction: () -> Unit,
        @StringRes confirmText: Int = R.string.button_ok,
    ) {
        AppAlertDialog(
            text = text,
            onDismiss = dismissAction,
            title = stringResource(title),
            confirmText = confirmText,
            onConfirm = confirmAction,
            dismissText = dismissText,
        )
    }

    /**
     * [subtitle] under [title], with a positive button running [onConfirm] and, when
     * [negativeResId] is given, a negative one running [onDismiss].
     */
    @Composable
    fun Show(
        onConfirm: () -> Unit,
        subtitle: String,
        @StringRes positiveResId: Int,
        title: String = "",
        onDismiss: () -> Unit = {},
        @StringRes negativeResId: Int? = null,
    ) {
        AppAlertDialog(
            text = subtitle,
            onDismiss = onDismiss,
            title = title,
            confirmText = positiveResId,
            onConfirm = onConfirm,
            dismissText = negativeResId,
        )
    }

    @Composable
    private fun DialogButton(@StringRes text: Int, onClick: () -> Unit) {
        BuduTextButton(
            text = stringResource(text).uppercase(),
            onClick = onClick,
            textColor = AppTheme.colors.textColor,
            modifier = Modifier.padding(bottom = 10.dp),
            size = ButtonSize.S,
        )
    }
}
