/*
 * Serializable button item that holds tracker parameters and passes them to
 * NotificationsEditFragment.create when asked for its fragment.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class NotificationsSettings(
    val trackerInitParams: TrackerInitParams,
) : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment =
        NotificationsEditFragment.create(trackerInitParams)
}
