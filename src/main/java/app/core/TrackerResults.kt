/*
 * Serializable button item holding a tracker id and type, from which createFragment builds a
 * tracker results fragment.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class TrackerResults(
    val trackerId: String,
    val type: String
) : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment {
        return TrackerResultFragment.newInstance(TrackerResultsArgs(trackerId, type))
    }
}
