/*
 * Serializable presenter that injects its screen starter from a DI registry on construction. For a
 * paid option it opens the subscription screen with that option and selectedId, replacing the
 * current screen when shouldReplace is set.
 */
package app.core

import java.io.Serializable

class SubscriptionPresenter : SubscriptionContract, Serializable {
    @Transient
    lateinit var appGuideStarter: AppGuideStarter

    override var selectedId: String = ""

    init {
        // Without a registry the lateinit starter stays unset.
        val registry: DIRegistry? = RegistryHolder.getRegistry()
        if (registry != null) {
            registry.inject(this)
        }
    }

    override fun onSubscriptionSelected(selectedSubscription: SubscriptionOption, router: ScreenRouter) {
        // Any option other than a paid one throws IllegalArgumentException.
        if (selectedSubscription !is SubscriptionOption.PaidSubscriptionOption) {
            throw IllegalArgumentException()
        }
        val params = AppGuideSubscriptionInitParams(
            subscription = selectedSubscription.subscription,
            specialityCode = selectedId,
        )
        if (selectedSubscription.shouldReplace) {
            router.replaceCurrent(appGuideStarter.subscriptionScreen(params))
        } else {
            router.navigateTo(appGuideStarter.subscriptionScreen(params))
        }
    }
}
