/*
 * Stateless serializable button item whose createFragment returns
 * TrackerStartFragment.newInstance().
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

object TrackerStartScreen : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment =
        TrackerStartFragment.newInstance()
}
