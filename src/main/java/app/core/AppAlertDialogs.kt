package app.core

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * The dialog forms some screens ask for, each shown as the app's AppAlertDialog. A dialog shows
 * while it is composed, so the callbacks are expected to hide it.
 */
object AlertDialogs {

    /**
     * [text] under [title] (none when empty). The confirm button, labelled [confirmText], runs
     * [onConfirm]; the dismiss button, labelled [dismissText], a back press and a tap outside run
     * [onDismiss]. With only [dismissText] given, its button is the dialog's only one.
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
        if (confirmText != null) {
            app.core.AppAlertDialog(
                positiveButton = confirmText,
                onPositiveClick = onConfirm,
                title = title,
                message = text,
                negativeButton = dismissText,
                onNegativeClick = onDismiss,
            )
        } else {
            app.core.AppAlertDialog(
                positiveButton = requireNotNull(dismissText) { "a dialog needs a button" },
                onPositiveClick = onDismiss,
                title = title,
                message = text,
            )
        }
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
        app.core.AppAlertDialog(
            positiveButton = confirmText,
            onPositiveClick = confirmAction,
            title = stringResource(title),
            message = text,
            negativeButton = dismissText,
            onNegativeClick = dismissAction,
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
        onDismiss: (() -> Unit)? = null,
        @StringRes negativeResId: Int? = null,
    ) {
        app.core.AppAlertDialog(
            positiveButton = positiveResId,
            onPositiveClick = onConfirm,
            title = title,
            message = subtitle,
            negativeButton = negativeResId,
            onNegativeClick = onDismiss,
        )
    }
}
