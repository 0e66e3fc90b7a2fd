/*
 * createFragment passes the stored ScreenOpenedEvent to HistoryFragment.newInstance and does not
 * use the given FragmentFactory.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

/** The mood history. */
data class MoodTrackerScreen(
    val initParams: ScreenOpenedEvent
) : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment = HistoryFragment.newInstance(initParams)
}
