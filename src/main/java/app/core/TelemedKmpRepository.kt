package app.core

/** The telemedicine booking's repository: the specialities and the check before an urgent consultation. */
interface TelemedKmpRepository {
    suspend fun getSpecialities(): List<TelemedSpecialityKmpModel>

    /** Fails with a ConflictException while the user's urgent consultation is still open. */
    suspend fun checkUrgentAppointment()

    /** The speciality [id] names, as the specialities list it. */
    suspend fun loadSpeciality(id: String): TelemedSpecialityKmpModel = getSpecialities().first { it.id == id }

    /** Books the consultation on the subscription (POST api/telemed/v1/Consultations). */
    suspend fun getConsultation(subscriptionId: String, policyId: String?, specialityId: String, intervalId: String?, offerid: String?, note: String?): ConsultationKmpModel

    /** Books the consultation on a policy, at the free interval [scheduleId]. */
    suspend fun createConsultation(policyNumber: String, scheduleId: String?)

    /** What the service has to say before a booking in the speciality [topicId]. */
    suspend fun checkConsultation(consultationId: String?, topicId: String, comment: String?, skipTopic: Boolean): BookedConsultation
}

/**
 * The service's answer before a booking: while the client has other consultations to come in the
 * speciality ([hideCard]), its [rejectMessage] shows in place of the booking.
 */
data class BookedConsultation(val hideCard: Boolean, val rejectMessage: String) {
    val hasMessage: Boolean get() = hideCard
    val message: String get() = rejectMessage
}

/** [TelemedKmpRepository] over the consultations service ([CartService]), for the signed-in user ([accounts]). */
class SuspendRepositoryImpl(
    private val service: CartService,
    private val accounts: AccountRepository2,
    private val mapper: TelemedSpecialityMapper = TelemedSpecialityMapper(),
) : TelemedKmpRepository {
    override suspend fun getSpecialities(): List<TelemedSpecialityKmpModel> = service.getSpecialities().map(mapper::map)

    override suspend fun checkUrgentAppointment() = service.headConsultations()

    override suspend fun getConsultation(subscriptionId: String, policyId: String?, specialityId: String, intervalId: String?, offerid: String?, note: String?) =
        ConsultationResponseMapper().map(service.createConsultation(ConsultationCreateRequest(subscriptionId, policyId, specialityId, intervalId, offerid, null)))

    override suspend fun createConsultation(policyNumber: String, scheduleId: String?) {
        service.createPolicyConsultation(policyNumber, scheduleId)
    }

    override suspend fun checkConsultation(consultationId: String?, topicId: String, comment: String?, skipTopic: Boolean) =
        BookedConsultationMapper().map(
            service.getClientBookedConsultation(accounts.getUserId(), topicId, AppConfig.getHeaders()["x-app-name"].orEmpty(), verbose = true)
        )
}

/** The specialities whose urgent waiting time remote config gives, by their code. */
enum class TelemedDoctorType(val doctorName: String) {
    THERAPIST("THERAPIST"),
    PEDIATRICIAN("PEDIATRICIAN"),
}
