/*
 * Holds a complaint record for kotlinx.serialization, with assisting id, reason, status and
 * creation date as nullable strings.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.complaints.service.ComplaintDataResponse")
data class ComplaintDataResponse(
    val assistingId: String?,
    val reason: String?,
    val status: String?,
    val creationDate: String?,
) {
}
