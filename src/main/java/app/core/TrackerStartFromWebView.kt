/*
 * Stores query parameters handed over from a web view and later builds a tracker start fragment
 * from their type entry.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class TrackerStartFromWebView(override var queryParameters: Map<String, Any> = emptyMap()) :
  Trackable, ButtonItem, Serializable {
  override fun submitData(params: Map<String, Any?>) {
    // Null values are dropped first, so the !! cannot throw; for example {type=null, a=1} becomes
    // {a=1}, replacing the old map.
    queryParameters = params.filterValues { it != null }.mapValues { it.value!! }
  }

  override fun createFragment(factory: FragmentFactory): Fragment {

    var type = queryParameters["type"] as String?

    // If type is null, fall back to an empty one
    val params =
      TrackerInitParams(
        type = TrackerType.normalizeType(type = type ?: "")
      )

    return TrackerStartFragment.newInstance(params)
  }
}
