/*
 * Serializable button item that keeps tracker init parameters and, when asked, builds the
 * notifications start fragment from them.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class NotificationsStart(private val initParams: TrackerInitParams): ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return NotificationsStartFragment.newInstance(initParams = initParams)
    }
}
