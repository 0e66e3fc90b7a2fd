/*
 * Turns a chosen subscription option into an appointment screen and routes to it. Each instance
 * registers itself when the registry exists. The screens starter is transient and lateinit, so it
 * must be set after creation or deserialization, before any selection, or access throws.
 */
package app.core

import java.io.Serializable

class SubscriptionSelectionHandler : SubscriptionSelectionListener, Serializable {
    @Transient
    lateinit var telemedAppointmentScreensStarter: TelemedScreensStarter

    init {
        RegistryHolder.instance.instanceRegistry?.register(this)
    }

    override fun onSubscriptionSelected(
        selectedSubscription: SubscriptionOption,
        router: ScreenRouter,
    ) {
        // The none option always replaces the current screen. Any option type other than none or
        // paid throws IllegalArgumentException.
        when (selectedSubscription) {
            SubscriptionOption.NoneSubscriptionOption -> {
                router.replaceCurrent(
                    telemedAppointmentScreensStarter.create(AppointmentRequest.none()),
                )
            }

            is SubscriptionOption.PaidSubscriptionOption -> {
                // The paid option id feeds both the request and its doctor filter. isReplacing
                // picks replaceCurrent over navigateTo.
                DoctorFilter.extractDoctors(selectedSubscription.id).let { doctorStringLayout ->
                    AppointmentRequest(selectedSubscription.id, doctorFilter = doctorStringLayout)
                }.let { request ->
                    telemedAppointmentScreensStarter.create(request = request).let { destination ->
                        if (selectedSubscription.isReplacing) {
                            router.replaceCurrent(destination)
                        } else {
                            router.navigateTo(destination)
                        }
                    }
                }
            }

            else -> throw IllegalArgumentException()
        }
    }
}
