package app.core

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StyleRes

/**
 * Shows a styled alert dialog (see showDialog): [theme] is its style, a button appears for each
 * label given, and [onDismiss] runs when it is cancelled.
 */
fun Context.showAlertDialog(
    @StyleRes theme: Int,
    title: String? = null,
    text: String? = null,
    positiveButton: String? = null,
    negativeButton: String? = null,
    onPositiveListener: () -> Unit = {},
    onNegativeListener: () -> Unit = {},
    onDismiss: () -> Unit = {},
): DialogInterface = showDialog(
    themeResId = theme,
    title = title,
    message = text,
    negativeText = negativeButton,
    positiveText = positiveButton,
    positiveSelect = onPositiveListener,
    negativeSelect = onNegativeListener,
    cancelListener = onDismiss,
)
