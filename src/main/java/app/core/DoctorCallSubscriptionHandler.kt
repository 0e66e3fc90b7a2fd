/*
 * Routes a chosen subscription option to a doctor-call screen built by an injected starter. The
 * none option always replaces the current screen. A paid option replaces it or pushes a new
 * screen, depending on its replaceScreen flag. Any other option throws IllegalArgumentException.
 */
package app.core

import java.io.Serializable
import javax.inject.Inject

internal class DoctorCallSubscriptionHandler : DoctorCallNavigator, Serializable {

    @Transient
    @Inject
    lateinit var doctorCallStarter: DoctorCallStarter

    init {
        // If component() returns null, injection is skipped and the lateinit starter stays unset.
        RegistryHolder.component()?.inject(this)
    }

    override fun onSubscriptionSelected(
        selectedSubscription: SubscriptionOption,
        router: ScreenRouter
    ) = when (selectedSubscription) {
        SubscriptionOption.NoneSubscriptionOption -> {
            val params = DoctorCallInfoInitParams()
            router.replaceCurrent(doctorCallStarter.createScreen(params))
        }
        is SubscriptionOption.PaidSubscriptionOption -> {
            val params = DoctorCallInfoInitParams()
            val screen = doctorCallStarter.createScreen(params)
            if (selectedSubscription.replaceScreen) {
                router.replaceCurrent(screen)
            } else {
                router.navigateTo(screen)
            }
        }
        else -> throw IllegalArgumentException()
    }
}
