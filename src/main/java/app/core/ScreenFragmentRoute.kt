/*
 * Serializable singleton route whose createFragment ignores the factory and returns a new
 * AuthCountryFragment.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

object ScreenFragmentRoute : FragmentDescriptor, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment =
        AuthCountryFragment.newInstance()
}
