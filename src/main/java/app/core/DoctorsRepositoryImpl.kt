/*
 * Fetches doctor data from DoctorApi and turns each response into a model through the injected
 * mappers. Every network-backed method switches to Dispatchers.IO, so callers may call them from
 * the main thread, while isEventPurchased hands off to the OfferRepository without switching. No
 * state is kept between calls, so the methods can be called in any order.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DoctorsRepositoryImpl(
    private val doctorsService: DoctorApi,
    private val telemedDoctorReviewKmpModelMapper: ReviewsMapper,
    private val doctorKmpModelMapper: DoctorUiMapper,
    private val intervalKmpModelMapper: OffersStore,
    private val doctorExperienceKmpModelMapper: DoctorExperienceResponseMapper,
    private val doctorSpecialityKmpModelMapper: RawResponseMapper,
    private val retailKmpRepository: OfferRepository,
) : DoctorsKmpRepository {
    override suspend fun getDoctorExperience(doctorId: String): DoctorExperienceKmpModel {
        return withContext(Dispatchers.IO) {
            doctorExperienceKmpModelMapper.map(doctorsService.getExperience(doctorId))
        }
    }

    override suspend fun hasDoctorSpeciality(doctorId: String): Boolean {
        return withContext(Dispatchers.IO) {
            val scheduleNet = doctorSpecialityKmpModelMapper.map(
                doctorsService.getDoctorSpeciality(
                    doctorId
                )
            )
            // Only the value of the mapped result is returned, so whatever the mapper puts there
            // is the answer.
            scheduleNet.value
        }
    }

    override suspend fun getDoctors(
        specialityId: String,
        page: Int,
        pageSize: Int,
        isFavorite: Boolean
    ): List<DoctorKmpModel> {
        return withContext(Dispatchers.IO) {
            // placeCode is always sent as null, so the list is narrowed only by speciality and
            // paged by page and count.
            val response = doctorsService.getNextIntervalDoctors(
                page = page,
                count = pageSize,
                placeCode = null,
                specialityId = specialityId,
            )
            // A null doctors list from the server yields an empty result instead of an exception.
            val doctors = response.doctors.orEmpty()
            return@withContext doctors.map { doctorWithInterval ->
                doctorKmpModelMapper.mapToDoctor(doctorWithInterval.doctor, isFavorite).apply {
                    nextInterval = doctorWithInterval.nextInterval?.let(intervalKmpModelMapper::map)
                }
            }
        }
    }

    override suspend fun getDoctor(
        doctorId: String,
        interval: String,
        isFavorite: Boolean
    ): DoctorKmpModel {
        return withContext(Dispatchers.IO) {
            val response = doctorsService.getDoctorForClient(doctorId = doctorId, specialityId = interval)
            return@withContext doctorKmpModelMapper.mapToDoctor(response, isFavorite)
        }
    }

    override suspend fun getTelemedDoctorReviews(
        doctorId: String,
        page: Int,
        pageSize: Int
    ): List<DoctorReview> {
        return withContext(Dispatchers.IO) {
            telemedDoctorReviewKmpModelMapper.mapReviews(
                doctorsService.getComments(
                    doctorId = doctorId,
                    page = page,
                    count = pageSize
                )
            )
        }
    }

    // A booked consultation is paid for once the retail service holds its order.
    override suspend fun isEventPurchased(appointmentId: String): Boolean = retailKmpRepository.isAvailable(appointmentId)
}
