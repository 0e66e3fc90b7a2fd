/*
 * kotlinx.serialization response model in which both the status and the external file id are
 * nullable.
 */
package app.core

import kotlinx.serialization.Serializable

@Serializable
data class GuaranteeLetterGenerationResponse(
    val status: GuaranteeLetterGenerationStatus?,
    val externalFileId: String?
)
