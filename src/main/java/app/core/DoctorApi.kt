package app.core

/**
 * The doctors service (api/doctor/...): a doctor for the client, experience, speciality, reviews
 * and the doctors with a next free interval; [DoctorService] makes the calls.
 */
interface DoctorApi {
    suspend fun getExperience(doctorId: String?): ExperienceRequest

    suspend fun getNextIntervalDoctors(page: Int, count: Int, placeCode: String?, specialityId: String?): NextIntervalRequest

    suspend fun getDoctorForClient(doctorId: String, specialityId: String?): DoctorResponse2

    suspend fun getDoctorSpeciality(doctorId: String): RawResponse

    suspend fun getComments(doctorId: String?, page: Int, count: Int): TelemedDoctorReviewsResponse
}
