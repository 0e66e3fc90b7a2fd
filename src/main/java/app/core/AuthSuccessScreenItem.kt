/*
 * Screen item that builds an AuthSuccessFragment from its PIN init params and ignores the given
 * fragment factory.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class AuthSuccessScreen(val initParams: PinInitParams) : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return AuthSuccessFragment.create(initParams)
    }
}
