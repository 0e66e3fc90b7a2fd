package app.core

import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/**
 * Gives the host activity's window the app's usual system bars: dark icons on the light status
 * and navigation bars. Does nothing while the fragment has no activity.
 */
fun Fragment.applySystemBars() {
    val window = activity?.window ?: return
    WindowCompat.getInsetsController(window, window.decorView).apply {
        isAppearanceLightStatusBars = true
        isAppearanceLightNavigationBars = true
    }
}
