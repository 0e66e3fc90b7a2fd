package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

/**
 * The SMS code entry; each createFragment call builds a new fragment from initParams alone.
 */
data class AuthSmsScreenRoute(val initParams: AuthSmsInitParams) : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment = AuthSmsFragment.newInstance(initParams)
}
