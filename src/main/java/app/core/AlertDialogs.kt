/*
 * Creates, shows and restyles AlertDialogs from any Context. The main overload passes to the
 * builder only the options that are non-null, then shows the dialog and restyles the message font
 * and both buttons afterwards, because the dialog's views are only built once it is shown. The
 * second overload maps its own argument names onto the first and can stack the buttons vertically.
 */
package app.core

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

fun Context.showDialog(themeResId: Int,
                        title: String? = null,
                        message: String? = null,
                        view: View? = null,
                        negativeText: String? = null,
                        positiveText: String? = null,
                        cancelable: Boolean? = null,
                        positiveSelect: () -> Unit,
                        negativeSelect: () -> Unit,
                        cancelListener: () -> Unit,
                        selectable: Boolean = false): DialogInterface {
	// The cancel callback runs only when the dialog is cancelled, for example by back press or a
	// touch outside, and not when a button dismisses it.
	val builder = AlertDialog.Builder(this, themeResId)
		.setOnCancelListener { dialogInterface -> cancelListener.invoke()}.apply {
			// A button is added only when its text is given; a click runs the caller's callback
			// first and then dismisses the dialog.
			if (negativeText != null) setNegativeButton(negativeText) {dialog: DialogInterface, i: Int -> negativeSelect.invoke(); dialog.dismiss()  }
			if (positiveText != null) setPositiveButton(positiveText) {dialog: DialogInterface, i: Int -> positiveSelect.invoke(); dialog.dismiss()}
			// Left null, the builder keeps its default cancelable behaviour.
			if (cancelable != null) setCancelable(cancelable)
			if (view != null) setView(view)
			if (title != null) setTitle(title)
			if (message != null) setMessage(message)
		}
	return builder.create().apply {
        show()

        // The safe call tolerates a dialog that has no message view.
        findViewById<TextView>(android.R.id.message)?.typeface = ResourcesCompat.getFont(this@showDialog, FontResources.roboto_regular)

        // Both buttons get the same colour, background, font and 14sp text size.
        for (button in listOf(getButton(AlertDialog.BUTTON_POSITIVE), getButton(AlertDialog.BUTTON_NEGATIVE))) {
            button.setTextColor(ContextCompat.getColor(this@showDialog, ColorResources.link))
            button.setBackgroundColor(ContextCompat.getColor(this@showDialog, ColorResources.base_01))
            button.typeface = ResourcesCompat.getFont(this@showDialog, FontResources.roboto_medium)
            button.textSize = 14f
        }

        // With selectable set, the user can select and copy the message text.
        if (selectable) {
            findViewById<View>(android.R.id.message)?.let {
	            if(it is TextView) it.setTextIsSelectable(true)
            }
        }

    }
}

/**
 * The same dialog under the argument names the update screen uses: [body] is the message, the
 * neutral callback runs when the dialog is cancelled, and [isVertical] stacks the buttons.
 */
fun Context.showDialog(theme: Int,
                       title: String? = null,
                       body: String? = null,
                       positiveText: String? = null,
                       negativeText: String? = null,
                       isVertical: Boolean = false,
                       positiveButtonCallback: () -> Unit = {},
                       negativeButtonCallback: () -> Unit = {},
                       neutralButtonCallback: () -> Unit = {}): DialogInterface =
	showDialog(themeResId = theme, title = title, message = body, negativeText = negativeText,
		positiveText = positiveText, positiveSelect = positiveButtonCallback,
		negativeSelect = negativeButtonCallback, cancelListener = neutralButtonCallback).also { dialog ->
		if (isVertical) {
			((dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)?.parent as? LinearLayout)
				?.orientation = LinearLayout.VERTICAL
		}
	}
