/*
 * Navigation target that opens the support chat fragment built from its init params. The factory
 * argument is unused. Equality and hash depend only on initParams, keeping them consistent.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

public class SupportChatDestination(public val initParams: ChatInitParams) : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment =
        SupportChatFragment.newInstance(initParams)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SupportChatDestination) return false

        if (initParams != other.initParams) return false

        return true
    }

    override fun hashCode(): Int {
        return initParams.hashCode()
    }

    override fun toString(): String {
        return "SupportChat(initParams=$initParams)"
    }
}
