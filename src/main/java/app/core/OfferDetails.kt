/*
 * Serializable button item that builds an OfferDetailsFragment from its stored appointment
 * parameters.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class OfferDetails(val initParams: AppointmentParams) : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment =
        OfferDetailsFragment.newInstance(initParams)
}
