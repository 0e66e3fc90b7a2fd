package app.core

class ResponseMapper2 {
  /**
   * A missing issue number or speciality notes become empty strings, never null.
   */
  fun map(response: ConsultationResponse2): ConsultationKmpModel {
    return ConsultationKmpModel(
        consultationKey = response.chatId,
        sessionKey = response.consultationId,
        categoryCode = response.issueNumber.orEmpty(),
        categoryName = response.doctorSpeciality?.notesForPatient.orEmpty(),
    )
  }
}
