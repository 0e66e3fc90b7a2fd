package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class AuthFlowStart(val initParams: ButtonModels) : ButtonItem, Serializable {

    /**
     * The factory is not used; the fragment comes from AuthFlowFragment.newInstance.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return AuthFlowFragment.newInstance(initParams)
    }
}

/**
 * Opens the sign-in flow's first screen, the phone entry; once the user has signed in (or leaves
 * it), the flow goes on with [nextAction]. It is the flow's first back stack entry, so going back
 * from it empties the flow's stack and [AuthFlowNavigator] leaves the flow.
 */
internal fun openStartScreen(nextAction: ButtonModels, router: ScreenRouter) = router.navigateTo(
    AuthNumberInputScreen(AuthNumberInitParams(shouldSkip = true, okButton = nextAction, cancelButton = nextAction))
)
