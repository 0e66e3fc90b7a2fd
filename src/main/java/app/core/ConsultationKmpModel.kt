/*
 * Holds the ids, issue number and patient note of a booked consultation.
 */
package app.core

data class ConsultationKmpModel(
    val chatId: String,
    val consultationId: String,
    val issueNumber: String,
    val noteForPatient: String
)
