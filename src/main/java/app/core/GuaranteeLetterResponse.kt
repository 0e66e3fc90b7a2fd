/*
 * Serializable guarantee letter record holding policy identifiers, letter and generation status,
 * and an external file id. Validity and update dates stay as raw strings, and every field accepts
 * null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.guarantee.service.GuaranteeLetterResponse")
data class GuaranteeLetterResponse(
    val misLetterId: Int?,
    val policyNumber: String?,
    val policyId: String?,
    val lpuGuaranteeLetterNumber: String?,
    val status: LetterStatus?,
    val generationStatus: GuaranteeLetterGenerationStatus?,
    val validityFrom: String?,
    val validityTo: String?,
    val lastUpdate: String?,
    val lpuName: String?,
    val externalFileId: String?
)
