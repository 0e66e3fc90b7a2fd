/*
 * A navigation key for the tracker calendar screen. It builds its fragment from the tracker type
 * and compares by that type alone, so two keys for the same tracker are equal.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

class CalendarScreenKey(
    val trackerType: String,
) : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment {
        return TrackerCalendarFragment.newInstance(TrackerInitParams(trackerType))
    }

    /**
     * Equality needs the exact same class (a subclass is not enough) and the same trackerType.
     * hashCode below must stay in step with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CalendarScreenKey

        if (trackerType != other.trackerType) return false

        return true
    }

    override fun hashCode(): Int {
        return trackerType.hashCode()
    }

    override fun toString(): String {
        return "Calendar(trackerType=$trackerType)"
    }
}
