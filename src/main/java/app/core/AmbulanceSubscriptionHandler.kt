/*
 * Opens the subscription flow by replacing the current screen with ambulanceStarter's screen and
 * ignores the chosen option. The transient starter must be set again after deserialization.
 */
package app.core

import java.io.Serializable
import kotlin.jvm.Transient

internal class AmbulanceSubscriptionHandler : AmbulanceNavigator, Serializable {
    @Transient
    lateinit var ambulanceStarter: AmbulanceStarter


    override fun openSubscription(selectedSubscription: SubscriptionOption, router: ScreenRouter) {
        router.replaceCurrent(ambulanceStarter.start())
    }
}
