package app.core

/** The telemedicine booking's repository: the specialities and the check before an urgent consultation. */
interface TelemedKmpRepository {
    suspend fun getSpecialities(): List<TelemedSpecialityKmpModel>

    /** Fails with a ConflictException while the user's urgent consultation is still open. */
    suspend fun checkUrgentAppointment()

    /** The speciality [id] names, as the specialities list it. */
    suspend fun loadSpeciality(id: String): TelemedSpecialityKmpModel = getSpecialities().first { it.id == id }
}

/** [TelemedKmpRepository] over the consultations service ([CartService]). */
class SuspendRepositoryImpl(
    private val service: CartService,
    private val mapper: TelemedSpecialityMapper = TelemedSpecialityMapper(),
) : TelemedKmpRepository {
    override suspend fun getSpecialities(): List<TelemedSpecialityKmpModel> = service.getSpecialities().map(mapper::map)

    override suspend fun checkUrgentAppointment() = service.headConsultations()
}

/** The specialities whose urgent waiting time remote config gives, by their code. */
enum class TelemedDoctorType(val doctorName: String) {
    THERAPIST("THERAPIST"),
    PEDIATRICIAN("PEDIATRICIAN"),
}
