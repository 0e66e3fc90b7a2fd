/*
 * Wraps the init params as a serializable button item whose fragment comes from
 * EmcFragment.newInstance; the passed factory is not used.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

internal data class EmcScreen(
    private val emcInitParams: EmcInitParams
) : ButtonItem, Serializable {

    override fun createFragment(
        factory: FragmentFactory
    ): Fragment = EmcFragment.newInstance(emcInitParams)

    override fun toString(): String = "Emc(emcInitParams=$emcInitParams)"
}
