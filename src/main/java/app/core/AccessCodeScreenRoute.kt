package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

/**
 * The access-code entry; each createFragment call builds a new fragment from initParams alone.
 */
data class AccessCodeScreenRoute(val initParams: PinInitParams) : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment = AuthAccessCodeFragment.newInstance(initParams)
}
