/*
 * Wraps HomeParams as a serializable home item whose fragment comes from HomeFragment.newInstance,
 * ignoring the given factory.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class HomeScreen(
    val initParams: HomeParams
) : HomeItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment = HomeFragment.newInstance(initParams)
}
