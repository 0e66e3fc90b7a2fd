/*
 * Closed set of navigation events; only OpenUri carries data, the URI to open.
 */
package app.core

import android.net.Uri

sealed class NavigationEvent {

    object Dismiss : NavigationEvent()

    object Retry : NavigationEvent()

    object Close : NavigationEvent()

    object Refresh : NavigationEvent()

    class OpenUri(val uri: Uri) : NavigationEvent()
}
