/*
 * Serializable singleton screen item that builds its fragment through
 * LoginSettingsFragment.newInstance().
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

public object FragmentScreen : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment =
        LoginSettingsFragment.newInstance()
}
