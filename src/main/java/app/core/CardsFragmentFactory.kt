/*
 * Serializable singleton item whose createFragment ignores the passed FragmentFactory and returns
 * a new UsefulHabitsFragment on each call.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

object CardsFragmentFactory : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return UsefulHabitsFragment()
    }
}
