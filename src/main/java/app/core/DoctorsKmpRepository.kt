package app.core

/**
 * The telemed doctors' repository ([DoctorsRepositoryImpl] over [DoctorApi]): a speciality's
 * doctors page by page, a doctor, the doctor's experience and reviews.
 */
interface DoctorsKmpRepository {
    suspend fun getDoctorExperience(doctorId: String): DoctorExperienceKmpModel

    suspend fun hasDoctorSpeciality(doctorId: String): Boolean

    /** Page [page] (from 1) of the doctors of [specialityId]; their specialisations only when [isSubspecialtyEnabled]. */
    suspend fun getDoctors(specialityId: String, page: Int, pageSize: Int, isSubspecialtyEnabled: Boolean): List<DoctorKmpModel>

    suspend fun getDoctor(doctorId: String, interval: String, isFavorite: Boolean): DoctorKmpModel

    suspend fun getTelemedDoctorReviews(doctorId: String, page: Int, pageSize: Int): List<DoctorReview>

    /** Whether the booked consultation [appointmentId] is paid for. */
    suspend fun isEventPurchased(appointmentId: String): Boolean
}
