package app.core

/**
 * Converts raw API response objects into DTOs.
 */
class DoctorRatingMapper {

    /**
     * rateValue is turned into text with toString, without extra formatting.
     */
    fun map(response: DoctorRatingResponse): RatingDto {
        return RatingDto(
            value = response.value.toString()
        )
    }
}

/** The rating mapper as the telemedicine module binds it (TelemedDiModule.kt). */
typealias ResponseMapper13 = DoctorRatingMapper
