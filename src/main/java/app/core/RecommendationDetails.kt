/*
 * Serializable navigation item that builds a RecommendationDetailsFragment from its stored init
 * params when a fragment is requested.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class RecommendationDetails(
    private val initParams: RecommendationDetailsInitParams,
) : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment =
        RecommendationDetailsFragment.newInstance(initParams)
}
