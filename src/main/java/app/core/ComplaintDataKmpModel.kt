/*
 * Complaint record with four nullable strings, creation date kept as text.
 */
package app.core

data class ComplaintDataKmpModel(
    val assistingId: String?,
    val reason: String?,
    val status: String?,
    val creationDate: String?
)
