/*
 * Serializable button item whose fragment is always a new AppointmentOrganizationFragment built
 * from the stored init params; the factory argument goes unused.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class AppointmentOrganization(val initParams: AppointmentInitParams) : Serializable,
    ButtonItem {

    override fun createFragment(factory: FragmentFactory): Fragment =
        AppointmentOrganizationFragment.newInstance(initParams)
}
