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
 * Opens the sign-in flow's first screen, the phone entry, as the root of the flow; once the user
 * has signed in (or leaves it), the flow goes on with [nextAction].
 */
internal fun openStartScreen(nextAction: ButtonModels, router: ScreenRouter) = router.newRootWith(
    AuthNumberInputScreen(AuthNumberInitParams(shouldSkip = true, okButton = nextAction, cancelButton = nextAction))
)
