package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

/**
 * The auth gate that a flow opens once the user has signed in; see [AuthGateFragment].
 */
data class AuthGateScreen(val initParams: AuthGateInitParams) : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment = AuthGateFragment.newInstance(initParams)
}
