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

    /** Books the consultation on a policy. */
    suspend fun createConsultation(policyNumber: String, scheduleId: String?)

    /** What the service has to say before a booking in the speciality [topicId]. */
    suspend fun checkConsultation(consultationId: String?, topicId: String, comment: String?, skipTopic: Boolean): ConsultationCheck
}

/** A message the service shows instead of booking, when [hasMessage]. */
data class ConsultationCheck(val hasMessage: Boolean, val message: String?)

/** [TelemedKmpRepository] over the consultations service ([CartService]). */
class SuspendRepositoryImpl(
    private val service: CartService,
    private val mapper: TelemedSpecialityMapper = TelemedSpecialityMapper(),
) : TelemedKmpRepository {
    override suspend fun getSpecialities(): List<TelemedSpecialityKmpModel> = service.getSpecialities().map(mapper::map)

    override suspend fun checkUrgentAppointment() = service.headConsultations()

    override suspend fun getConsultation(subscriptionId: String, policyId: String?, specialityId: String, intervalId: String?, offerid: String?, note: String?) =
        ResponseMapper2().map(service.createConsultation(ConsultationCreateRequest(subscriptionId, policyId, specialityId, intervalId, offerid, null)))

    // Neither the policy booking nor the check before a booking is served yet (see README).
    override suspend fun createConsultation(policyNumber: String, scheduleId: String?) = error("booking on a policy: not in the build yet")

    override suspend fun checkConsultation(consultationId: String?, topicId: String, comment: String?, skipTopic: Boolean) = ConsultationCheck(false, null)
}

/** The specialities whose urgent waiting time remote config gives, by their code. */
enum class TelemedDoctorType(val doctorName: String) {
    THERAPIST("THERAPIST"),
    PEDIATRICIAN("PEDIATRICIAN"),
}
