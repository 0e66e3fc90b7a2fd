/*
 * A serializable ButtonItem that opens a DoctorCallInfoFragment built from the init params it
 * carries.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class DoctorCallInfoDetails(val initParams: DoctorCallInfoDetailsInitParams) : ButtonItem, Serializable {
	override fun createFragment(factory: FragmentFactory): Fragment = DoctorCallInfoFragment.newInstance(initParams)
}
