package app.core

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Puts the soft keyboard away when a screen stops or hands over to other content, so it does not
 * stay open over the next one.
 */
object ActivityStopHandler {

    /** Hides the keyboard opened from [fragment]'s window; nothing while its view is gone. */
    fun handle(fragment: Fragment) {
        val view = fragment.view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        view.findFocus()?.clearFocus()
    }
}
