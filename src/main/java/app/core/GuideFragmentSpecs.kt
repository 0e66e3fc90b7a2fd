/*
 * Implements the app guide starter by returning three button items for the guide, details and
 * subscription-check screens. Each item pairs a fixed id with a lambda that builds the matching
 * fragment. The details and subscription-check fragments receive the caller's init params
 * unchanged.
 */
package app.core

internal class GuideFragmentSpecs : AppGuideStarter {

    override fun appGuideDestination(): ButtonItem {
        // The fragment is built when this lambda is invoked, not when the item is created.
        return ButtonItem.create(
            id = "AppGuide",
        ) {
            AppGuideFragment.newInstance()
        }
    }

    override fun detailsDestination(initParams: DetailsInitParams): ButtonItem {
        return ButtonItem.create(
            id = "AppGuideDetails",
        ) {
            DetailsFragment.newInstance(initParams)
        }
    }

    override fun checkSubscriptionDestination(initParams: AppGuideSubscriptionInitParams): ButtonItem {
        return ButtonItem.create(
            id = "AppGuideCheckSubscriptionFragment",
        ) {
            AppGuideCheckSubscriptionFragment.newInstance(initParams)
        }
    }
}
