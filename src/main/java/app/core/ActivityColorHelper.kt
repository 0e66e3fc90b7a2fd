package app.core

import android.app.Activity

/** Gives an activity's window a status bar colour (an ARGB value). */
object ActivityColorHelper {
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window?.statusBarColor = color
    }
}
