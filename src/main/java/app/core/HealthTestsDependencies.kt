package app.core

/** The health tests' screens: the personal risks, and the useful habits of the trackers. */
interface HealthTestsDependencies : RecommendationsDependencies, TrackerDependencies {
    fun getSubscriptionSource(): SubscriptionSource
}

/** The personal risks' view model, as their fragment names it. */
typealias PersonalRisksViewModelImpl = PersonalRisksViewModel
