package app.core

import androidx.fragment.app.Fragment

/**
 * Gives the host activity's window the app's usual system bars: dark icons on the light status
 * and navigation bars. Does nothing while the fragment has no activity.
 */
fun Fragment.applySystemBars() {
    activity?.window?.setDarkBarIcons(true)
}
