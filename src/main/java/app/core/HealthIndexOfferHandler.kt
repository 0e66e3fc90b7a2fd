/*
 * Serializable navigator tied to one offer id. In its constructor it registers itself with the
 * registry when one exists. When a subscription option is chosen, it opens the offer screen.
 * Recurring and empty choices replace the current screen, and one-off paid ones are pushed on top
 * of it.
 */
package app.core

import java.io.Serializable
import javax.inject.Inject

class HealthIndexOfferHandler(val offerId: String) :
    NavigatorHolder.Navigator,
    Serializable {

    /**
     * Being transient, this field is not serialized; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    @Transient
    lateinit var offerScreenStarter: OfferScreenStarter

    init {
        // A null registry skips registration. Java deserialization does not run this initializer,
        // so a restored instance is not registered here.
        RegistryHolder.registry()?.register(this)
    }

    override fun navigateTo(
        selectedSubscription: SubscriptionOption,
        router: Router
    ) {
        when (selectedSubscription) {
            SubscriptionOption.NoneSubscriptionOption -> {
                // With no subscription chosen, the current screen is replaced, and null is passed
                // as the subscription.
                router.replaceCurrent(
                    offerScreenStarter.createScreen(
                        AppointmentParams(
                            offerId = offerId,
                            "Healthindex",
                            null
                        )
                    )
                )
            }

            is SubscriptionOption.PaidSubscriptionOption -> {
                // A recurring plan replaces the current screen. A one-off plan pushes a new one,
                // so back returns to the chooser.
                if (selectedSubscription.isRecurring) {
                    router.replaceCurrent(
                        offerScreenStarter.createScreen(
                            AppointmentParams(
                                offerId = offerId,
                                "Healthindex",
                                selectedSubscription.subscription
                            )
                        )
                    )
                } else {
                    router.navigateTo(
                        offerScreenStarter.createScreen(
                            AppointmentParams(
                                offerId = offerId,
                                "Healthindex",
                                selectedSubscription.subscription
                            )
                        )
                    )
                }
            }

            else -> throw IllegalArgumentException()
        }
    }
}
