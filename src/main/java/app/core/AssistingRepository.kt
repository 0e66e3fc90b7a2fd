package app.core

/**
 * The treatment cycles of the assisting service: one consultation's cycle with its doctor and
 * events, and a free appointment's event by its id.
 */
class AssistingRepository internal constructor(
    private val service: FreeAppointmentApi,
    private val dataMapper: AssistingDataMapper,
) {
    suspend fun getAssisting(consultationId: String, specializationEnabled: Boolean): AssistingDataKmpModel =
        dataMapper.map(service.lookupByName(consultationId), specializationEnabled)

    suspend fun getEvent(id: String): DoctorResponse = service.lookupById(id).let {
        DoctorResponse(
            id = it.id.orEmpty(),
            title = it.title.orEmpty(),
            text = it.description,
            address = it.address,
            date = it.receiptTime,
            status = it.status ?: AppointmentStatus.None,
            type = it.typeAppointment ?: AppointmentType.None,
        )
    }
}

/** A free appointment's event, as its details show it. */
data class DoctorResponse(
    val id: String,
    val title: String,
    val text: String?,
    val address: String?,
    val date: String?,
    val status: FreeAppointmentStatus,
    val type: AppointmentKind,
)

/** A free appointment's state, by the backend's name. */
@kotlinx.serialization.Serializable
enum class AppointmentStatus { Next, Completed, None }

/** What a free appointment is, by the backend's name. */
@kotlinx.serialization.Serializable
enum class AppointmentType { Consultation, Examination, Analysis, None }

typealias FreeAppointmentStatus = AppointmentStatus
typealias AppointmentKind = AppointmentType
