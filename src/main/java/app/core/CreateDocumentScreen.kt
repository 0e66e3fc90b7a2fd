/*
 * Serializable screen entry whose fragment comes from CreateDocumentFragment.newInstance with the
 * stored initParams.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class CreateDocumentScreen(
    val initParams: CreateDocumentInitParams
) : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment {
        return CreateDocumentFragment.newInstance(initParams)
    }
}
