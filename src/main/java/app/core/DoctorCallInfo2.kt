/*
 * Serializable descriptor whose a() builds the doctor call info fragment from its init params
 * without using the passed factory.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.core.Sg0
import java.io.Serializable

data class DoctorCallInfo(val initParams: DoctorCallInfoInitParams, ) : Sg0, Serializable {

  override fun a(factory: FragmentFactory): Fragment = DoctorCallInfoFragment2.newInstance(initParams)
}
