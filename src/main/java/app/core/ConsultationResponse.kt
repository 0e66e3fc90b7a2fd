/*
 * Serializable consultation response model with an explicit serial name. The JSON key "type" is
 * read into consultationType.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.consultations.service.ConsultationResponse")
data class ConsultationResponse(
    val title: String?,
    val text: String?,
    val receiptTime: String?,
    @SerialName("type")
    val consultationType: ConsultationResponseType?,
    val status: String?,
    val data: ConsultationData?,
)
