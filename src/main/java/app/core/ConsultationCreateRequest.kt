/*
 * Serializable data naming a subscription and doctor speciality, with nullable policy, interval,
 * offer and dialog identifiers.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.telemed.service.ConsultationCreateRequest")
data class ConsultationCreateRequest(
    val subscriptionId: String,
    val policyId: String?,
    val doctorSpecialityId: String,
    val intervalId: String?,
    val offerId: String?,
    val dialogId: String?,
)
