package app.core

/**
 * The user's consultations, a page at a time (GET api/MobileApiGateway/v1/Consultations, paging in
 * headers); [ConsultationsApi] makes the call.
 */
interface ConsultationsService {
    suspend fun getConsultations(page: Int, count: Int, eventTime: String?): List<ConsultationResponse>
}
