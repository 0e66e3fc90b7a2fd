/*
 * Defines a screen item whose fragment is built from the stored init params.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

/**
 * Java serialization of this item also writes initParams, so that value must be serializable as
 * well.
 */
data class YourDataScreen(
    val initParams: DataComponent,
) : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return YourDataFragment.create(initParams = initParams)
    }
}
