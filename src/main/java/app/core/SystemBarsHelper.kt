/*
 * Swaps an activity's status bar colour and icon contrast while a fragment shows, then restores
 * them. setStatusBarColor stores the prior state for each activity, and resetBars puts that state
 * back and forgets it.
 */
package app.core

import android.app.Activity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import java.util.WeakHashMap

/** Colours a screen's status bar while it shows, and gives the activity its own bar back after. */
object SystemBarsHelper {
    private val saved = WeakHashMap<Activity, Pair<Int, Boolean>>()

    fun setStatusBarColor(fragment: Fragment, colorRes: Int, isDarkText: Boolean) {
        val activity = fragment.activity ?: return
        val window = activity.window ?: return
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // Only the first call for an activity records its state, so repeated calls still restore
        // the activity's original bar.
        saved.getOrPut(activity) { window.statusBarColor to controller.isAppearanceLightStatusBars }
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        controller.isAppearanceLightStatusBars = isDarkText
    }

    fun resetBars(fragment: Fragment) {
        val activity = fragment.activity ?: return
        val window = activity.window ?: return
        // With no saved entry nothing changes, and removing the entry lets the next set record the
        // state afresh.
        val (color, lightBars) = saved.remove(activity) ?: return
        window.statusBarColor = color
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = lightBars
    }
}
