/*
 * Turns a ConsultationResponse into ConsultationDetails. The caller's id is taken as text, and the
 * response's consultation type is translated into the app's own enum.
 */
package app.core

class ConsultationMapper(
    private val filesRepository: AppPreferences,
) {
    /**
     * The id comes from the caller, not the response. The record is the response's (an empty one
     * when absent).
     */
    fun mapConsultation(consultationResponse: ConsultationResponse, id: Int) = ConsultationDetails(
        id = id.toString(),
        title = consultationResponse.title,
        description = consultationResponse.text,
        doctorName = consultationResponse.receiptTime,
        consultationType = when (consultationResponse.consultationType) {
            // A plain Consultation response becomes OfflineMed; any type not listed, including a
            // missing one, falls to None.
            ConsultationResponseType.Consultation -> ConsultationType.OfflineMed
            ConsultationResponseType.Telemed -> ConsultationType.Telemed
            ConsultationResponseType.Analysis -> ConsultationType.Analysis
            ConsultationResponseType.Examination -> ConsultationType.Examination
            ConsultationResponseType.DoctorCall -> ConsultationType.DoctorCall
            else -> ConsultationType.None
        },
        note = consultationResponse.status,
        data = consultationResponse.data ?: ConsultationData(id = ""),
    )
}
