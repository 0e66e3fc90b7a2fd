package app.core

import kotlinx.serialization.Serializable

/** A page of a speciality's doctors, each with the next free interval ([DoctorApi.getNextIntervalDoctors]). */
@Serializable
data class NextIntervalRequest(val doctors: List<DirectDoctorResponse>? = null)

/** A doctor's total years of work and the places worked at ([DoctorApi.getExperience]). */
@Serializable
data class ExperienceRequest(val totalYear: Int? = null, val experiences: List<DoctorExperienceEntryResponse>? = null)

/** Whether a doctor is bookable in a speciality ([DoctorApi.getDoctorSpeciality]). */
@Serializable
data class RawResponse(val value: Boolean)

/** [RawResponse] as [DoctorsRepositoryImpl.hasDoctorSpeciality] reads it. */
class RawResponseMapper {
    fun map(response: RawResponse): RawResponse = response
}
