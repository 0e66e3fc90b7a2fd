/*
 * Button item that builds a PersonalInfoFragment from its confirmation args and ignores the
 * supplied FragmentFactory.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

internal data class PersonalInfo(val initParams: ConfirmationArgs) : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment {
        return PersonalInfoFragment.newInstance(initParams)
    }
}
