/*
 * Route that keeps its query parameters as strings and builds a tracker calendar fragment, taking
 * the tracker type from the "type" parameter.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class CalendarFromWebView(
    override var queryParameters: Map<String, String> = mapOf(),
): Trackable, AppFragmentRoute, Serializable {
    override fun submitData(params: Map<String, Any?>) {
        // Null values are dropped and the rest are stored through toString, so an Int 5 becomes
        // "5".
        queryParameters = params.filterValues { it != null }.mapValues { it.value.toString() }
    }

    override fun createFragment(factory: FragmentFactory): Fragment {
        // A missing "type" becomes an empty string before normalizeType handles it.
        val type = queryParameters["type"] ?: ""
        return TrackerCalendarFragment.newInstance(
            TrackerInitParams(TrackerType.normalizeType(type))
        )
    }
}
