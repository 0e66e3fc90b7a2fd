/*
 * Base fragment that optionally inflates a layout resource and calls the overridable trackScreen
 * hook on every resume; by default the hook applies system bars. It also offers a light-themed
 * error dialog whose button and dismiss handlers are empty.
 */
package app.core

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment2 @JvmOverloads constructor(
    @LayoutRes layoutRes: Int = 0
) : Fragment(layoutRes) {

    override fun onResume() {
        super.onResume()
        trackScreen()
    }

    open fun trackScreen() {
        applySystemBars()
    }

    fun showErrorDialog(errorMessage: String) {
        // If the fragment has no context, it returns silently and shows no dialog.
        val context = context ?: return
        val title = context.getString(StringResources4.error)
        context.showAlertDialog(
            theme = ThemeAttributes.LightDialogTheme,
            title = title,
            text = errorMessage,
            positiveButton = context.getString(StringResources4.error_dialog_positive_button_ok),
            onPositiveListener = {},
            onNegativeListener = {},
            onDismiss = {},
        )
    }
}
