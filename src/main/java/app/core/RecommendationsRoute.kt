/*
 * Singleton route that builds a new RecommendationsFragment each time, ignoring the factory; it is
 * Serializable.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

object RecommendationsRoute : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment = RecommendationsFragment()
}
