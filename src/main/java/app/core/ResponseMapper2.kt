package app.core

class ResponseMapper2 {
  /**
   * A missing issue number becomes an empty string, never null. The speciality the service sends
   * (DoctorSpecialityResponse4) carries no notes for the patient, so the note is empty.
   */
  fun map(response: ConsultationResponse2): ConsultationKmpModel {
    return ConsultationKmpModel(
        chatId = response.chatId,
        consultationId = response.consultationId,
        issueNumber = response.issueNumber.orEmpty(),
        noteForPatient = "",
    )
  }
}
