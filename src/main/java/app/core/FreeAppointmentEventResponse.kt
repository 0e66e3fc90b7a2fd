/*
 * Serializable data class for a free appointment event, registered under a fixed serial name.
 * Every field is nullable, so JSON nulls decode without failing.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.assisting.service.FreeAppointmentEventResponse")
public data class FreeAppointmentEventResponse(
    val id: String?,
    val title: String?,
    val status: AppointmentStatus?,
    val typeAppointment: AppointmentType?,
    val description: String?,
    val receiptTime: String?,
    val address: String?,
    val userId: String?,
    val assistingId: String?,
)
