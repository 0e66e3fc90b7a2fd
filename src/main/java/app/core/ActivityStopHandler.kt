package app.core

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Puts the soft keyboard away when a screen stops or hands over to other content, so it does not
 * stay open over the next one.
 */
object ActivityStopHandler {

    /** Hides the keyboard opened from [fragment]'s window; nothing while its view is gone. */
    fun handle(fragment: Fragment) {
        hideKeyboard(fragment.view ?: return)
    }

    /** The same as [handle], before a back press leaves [fragment]. */
    fun stopFragment(fragment: Fragment) = handle(fragment)

    /** Hides the keyboard opened in [activity]'s window, before a back press leaves it. */
    fun stopActivity(activity: Activity) {
        hideKeyboard(activity.currentFocus ?: activity.window?.decorView ?: return)
    }

    private fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        view.findFocus()?.clearFocus()
    }
}
