package app.core

internal class GuideFragmentSpecs : AppGuideStarter {

    /**
     * Each destination pairs a fixed tag with a lambda that builds its fragment.
     */
    override fun appGuideDestination(): Destination {
        return Destination.create(
            tag = "AppGuide",
        ) {
            AppGuideFragment.newFragment()
        }
    }

    /**
     * initParams are captured by the lambda and passed on when the fragment is built.
     */
    override fun detailsDestination(initParams: DetailsInitParams): Destination {
        return Destination.create(
            tag = "AppGuideDetails",
        ) {
            DetailsFragment.newInstance(initParams)
        }
    }

    override fun checkSubscriptionDestination(initParams: AppGuideSubscriptionInitParams): Destination {
        return Destination.create(
            tag = "AppGuideCheckSubscriptionFragment",
        ) {
            AppGuideCheckSubscriptionFragment.newInstance(initParams)
        }
    }
}
