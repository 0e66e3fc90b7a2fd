/*
 * Serializable screen descriptor that builds the number-input fragment from its initParams and
 * ignores the passed FragmentFactory. Equality and hash rest on initParams alone, so two screens
 * built from equal params are interchangeable.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

class AuthNumberInputScreen(
    val initParams: AuthNumberInitParams,
) : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment {
        return AuthNumberInputFragment.newInstance(initParams)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthNumberInputScreen) return false

        if (initParams != other.initParams) return false

        return true
    }

    override fun hashCode(): Int {
        return initParams.hashCode()
    }

    override fun toString(): String {
        return "AuthNumberInputScreen(initParams=$initParams)"
    }

}
