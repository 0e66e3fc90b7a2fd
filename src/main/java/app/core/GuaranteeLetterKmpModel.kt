/*
 * Immutable data holder for one guarantee letter: policy and letter numbers, two statuses,
 * validity strings, clinic and file id.
 */
package app.core

data class GuaranteeLetterKmpModel(
    val misLetterId: Int?,
    val policyNumber: String,
    val policyId: String?,
    val guaranteeLetterNumber: String,
    val status: GuaranteeStatus,
    val generationStatus: GuaranteeLetterStatus,
    val validityFrom: String?,
    val validityTo: String?,
    val lastUpdate: String?,
    val clinicName: String,
    val externalFileId: String
) {
}
