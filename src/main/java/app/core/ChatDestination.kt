/*
 * A serializable navigation target that opens the doctor chat fragment for its init params; two
 * targets are equal exactly when their params are equal, and the hash follows the params.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

/** The consultation's chat with the doctor ([DoctorChatFragment]) for [initParams]. */
class ChatDestination(val initParams: ChatInitParams) : ButtonItem, Serializable {
    /**
     * The fragment is built from the init params alone, through the doctor chat fragment's
     * newInstance.
     */
    override fun createFragment(factory: FragmentFactory): Fragment =
        DoctorChatFragment.newInstance(initParams)

    override fun equals(other: Any?): Boolean = other is ChatDestination && initParams == other.initParams

    override fun hashCode(): Int = initParams.hashCode()

    override fun toString(): String = "DoctorChat(initParams=$initParams)"
}
