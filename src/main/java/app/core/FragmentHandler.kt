package app.core

import androidx.fragment.app.Fragment

/** Tells whether the screen in front holds a fragment of a type. */
interface FragmentHandler {
    fun hasFragment(type: Class<out Fragment>): Boolean
}
