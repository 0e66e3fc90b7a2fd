package app.core

class ConsultationMapper(
    private val filesRepository: AppPreferences,
) {
    /**
     * The id comes from the caller, not the response. The file URL is null when the data or its
     * fileId is absent.
     */
    fun mapConsultation(consultationResponse: ConsultationResponse, id: Int) = ConsultationDetails(
        id = id.toString(),
        title = consultationResponse.title,
        text = consultationResponse.text,
        time = consultationResponse.receiptTime,
        type = when (consultationResponse.consultationType) {
            // Consultation maps to OfflineMed, and any other value, including null, becomes None.
            ConsultationResponseType.Consultation -> ConsultationType.OfflineMed
            ConsultationResponseType.Telemed -> ConsultationType.Telemed
            ConsultationResponseType.Analysis -> ConsultationType.Analysis
            ConsultationResponseType.Examination -> ConsultationType.Examination
            ConsultationResponseType.DoctorCall -> ConsultationType.DoctorCall
            else -> ConsultationType.None
        },
        status = consultationResponse.status,
        data = ConsultationData(
            documentName = consultationResponse.data?.name.orEmpty(),
            url = consultationResponse.data?.fileId?.let(filesRepository::getFileUrl),
        ),
    )
}
