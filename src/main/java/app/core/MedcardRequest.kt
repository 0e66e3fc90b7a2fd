/*
 * A kotlinx-serializable request pairing a med card record id with its field requests; the
 * class-level SerialName sets its serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.account.service.DataMedcardRequest")
data class MedcardRequest(
    @SerialName("medCardRecordId") val medCardRecordId: String,
    @SerialName("medCardRecordFields") val medCardRecordFields: List<MedCardRecordFieldRequest>
)
