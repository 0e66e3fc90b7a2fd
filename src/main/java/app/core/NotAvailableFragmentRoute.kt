/*
 * Serializable route object; createFragment ignores the given factory and always returns
 * MoreFragment.create().
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

object NotAvailableFragmentRoute : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment {
        return MoreFragment.create()
    }

}
