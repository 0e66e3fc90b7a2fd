/*
 * Route singleton whose createFragment ignores the given factory and returns
 * OnboardingFragment.newInstance().
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

object FragmentRoute : AppFragmentRoute, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment =
        OnboardingFragment.newInstance()
}
