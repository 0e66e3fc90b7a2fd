/*
 * kotlinx-serializable model of one medical card record field, registered under an explicit serial
 * name; every field except fieldId is nullable.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.account.service.MedCardRecordFieldResponse")
public data class MedCardRecordFieldResponse(
    public val fieldId: Int,
    public val code: String?,
    public val name: String?,
    public val fieldValue: String?
)
