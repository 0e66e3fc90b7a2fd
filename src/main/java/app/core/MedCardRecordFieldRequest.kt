/*
 * Serializable pair of a field code and its value, both nullable.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.account.service.MedCardRecordFieldRequest")
data class MedCardRecordFieldRequest(val code: String?, val fieldValue: String?)
