/*
 * A serializable screen entry that holds an AppointmentRequest. createFragment ignores the factory
 * and builds TelemedConfirmationFragment from those params.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class CheckFieldsScreen(
    val initParams: AppointmentRequest,
) : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment {
      return TelemedConfirmationFragment.newInstance(initParams)
    }
}
