package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ответ-модель мед. карты со списком её полей.
 */
@Serializable
@SerialName("data.account.service.DataMedCardResponse")
data class DataMedCardResponse(

    val medCardRecordId: String,

    val medCardRecordFields: List<MedCardRecordFieldResponse>?
)
