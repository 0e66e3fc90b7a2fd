/*
 * Maps a consultation response to the app model, turning a missing issue number or patient note
 * into an empty string.
 */
package app.core

class ConsultationResponseMapper {
  fun map(response: ConsultationResponse2): ConsultationKmpModel {
    return ConsultationKmpModel(
        chatId = response.chatId,
        consultationId = response.consultationId,
        issueNumber = response.issueNumber.orEmpty(),
        noteForPatient = response.doctorSpeciality?.notesForPatient.orEmpty(),
    )
  }
}
