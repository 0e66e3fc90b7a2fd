package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

/** A personal risk's details. */
data class PersonalRiskScreen(
    private val initParams: PersonalRiskDetailsParams,
) : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment = PersonalRiskDetailsFragment.newInstance(initParams)
}

/** A recommendation's details, as [ScreenStarterFactory] names them. */
typealias RecommendationDetailsScreen = RecommendationDetails
