/*
 * Navigates auth-flow fragments in one container, leaving for the root once going back empties
 * them.
 */
package app.core

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

internal class AuthFlowNavigator(
    activity: FragmentActivity,
    fragmentManager: FragmentManager,
    val router: ScreenRouter
) : FragmentRouter(
    activity = activity,
    containerId = R.id.auth_flow_root,
    fragmentManager = fragmentManager
) {

    override fun goBack() {
        super.goBack()
        // Checked after super pops, so it fires when the last screen goes; refresh runs before
        // leaving.
        if (backStack.size == 0) {
            (activity as? Refreshable2)?.refresh()
            router.backToRoot()
        }
    }
}
