/*
 * Serializable record of one field; every property has a default, so decoding accepts input with
 * missing keys.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.account.models.MedCardRecordFieldKmpModel")
data class MedCardRecordFieldKmpModel(
    val fieldId: Int? = null,
    val code: String? = ProfileField.None.value,
    val name: String? = "",
    val fieldValue: String? = ""
)
