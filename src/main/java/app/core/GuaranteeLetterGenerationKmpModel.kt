/*
 * Pairs a guarantee letter's status with its external file id.
 */
package app.core

data class GuaranteeLetterGenerationKmpModel(
    val status: GuaranteeLetterStatus,
    val externalFileId: String,
)
