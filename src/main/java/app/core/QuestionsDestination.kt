/*
 * A serializable destination that carries InitParams6 and builds its screen through
 * QuestionsFragments.newInstance.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class QuestionsDestination(
    val initParams: InitParams6
) : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment {
        return QuestionsFragments.newInstance(initParams)
    }

    /**
     * Prints the name Questions instead of the data-class default.
     */
    override fun toString(): String = "Questions(initParams=$initParams)"
}
