/*
 * Serializable singleton route whose createFragment ignores the factory and returns a new
 * GuaranteeDocumentsFragment instance.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

object SecondScreenFragmentRoute :
    FragmentDescriptor, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment =
        GuaranteeDocumentsFragment.newInstance()
}
