/*
 * Carries the text, color, duration, dismiss handler and padding flag for one snackbar.
 */
package app.core

internal data class SystemSnack(
    val text: String,
    val colorRes: Int,
    val snackBarDuration: Int,
    val dismissSnackBar: DismissSnackBar?,
    val needExtraPadding: Boolean
)
