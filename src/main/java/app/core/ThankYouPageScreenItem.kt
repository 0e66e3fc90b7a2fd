/*
 * Screen item that builds the thank-you page fragment from its stored init params, without using
 * the given FragmentFactory.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class ThankYouPageScreen(val thankYouPageInitParams: ThankYouPageInitParams) : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return ThankYouPageFragment.newInstance(thankYouPageInitParams)
    }
}
