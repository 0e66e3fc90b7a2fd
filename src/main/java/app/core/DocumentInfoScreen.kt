/*
 * Screen entry that holds DocumentInfoInitParams and builds its DocumentInfoFragment from them on
 * request; it is java.io.Serializable.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class DocumentInfoScreen(
    val initParams: DocumentInfoInitParams,
) : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment = DocumentInfoFragment.newInstance(initParams)
}
