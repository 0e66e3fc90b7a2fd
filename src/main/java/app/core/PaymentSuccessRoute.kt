/*
 * Route for the telemed payment-success path that replaces the current screen with a telemed
 * appointment screen built from the consultation dates and speciality.
 */
package app.core

import java.time.ZonedDateTime
import kotlin.jvm.Transient

class PaymentSuccessRoute(
    val consultationDateStartIn: ZonedDateTime,
    val consultationDateEndIn: ZonedDateTime,
    val speciality: String,
    val isEnabled: Boolean,
    val specialityId: String
) : Route {

    @Transient
    lateinit var telemedAppointmentScreensStarter: TelemedScreensStarter

    override val path: String
        get() = "/payment/telemed/success"

    init {
        // Fills the screens starter at construction. If the holder returns null, the lateinit
        // field stays unset and open throws.
        RegistryHolder.get()?.inject(this)
    }

    override fun open(router: Router, url: String): Boolean {
        router.replaceCurrent(telemedAppointmentScreensStarter.createScreen(
            TelemedAppointmentScreen(
                dateStart = consultationDateStartIn,
                dateEnd = consultationDateEndIn,
                resource = speciality,
                recommendations = listOf(),
                specId = specialityId,
                type = "",
                isEnabled = isEnabled
            )
        ))
        // Always reports the URL as handled.
        return true
    }
}
