package app.core

/**
 * The telemedicine consultations: booking, state changes, transfer and the specialities;
 * [TelemedConsultationApi] makes the calls.
 */
interface CartService {
    suspend fun createConsultation(consultationCreate: ConsultationCreateRequest?): ConsultationResponse2

    suspend fun updateStatus(consultationId: String, status: ConsultationStateRequest?): ConsultationResponse2

    suspend fun headConsultations()

    suspend fun transferConsultation(consultationId: String, newIntervalId: String?): ConsultationResponse2

    /** Books the consultation on the policy [policyNumber], at the free interval [scheduleId]. */
    suspend fun createPolicyConsultation(policyNumber: String, scheduleId: String?): ConsultationResponse2

    suspend fun getClientBookedConsultation(clientId: String, doctorSpecialityId: String, userAppCode: String, verbose: Boolean): BookedConsultationResponse

    suspend fun checkCanTransfer(consultationId: String)

    suspend fun getSpecialities(): List<TelemedSpecialityResponse>

    suspend fun getSpecialityById(consultationId: String): TelemedSpecialityResponse
}
