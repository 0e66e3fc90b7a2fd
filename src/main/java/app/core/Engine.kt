package app.core

import androidx.fragment.app.FragmentActivity

/** Makes an activity's navigator: the router's commands run on the activity's fragments. */
interface Engine {
    fun createHelper(activity: FragmentActivity): AuthNavigator
}
