/*
 * Maps a speciality response to its model field by field, in constructor order. A null name, info
 * or code becomes an empty string, and every other value passes through unchanged.
 */
package app.core

class TelemedSpecialityMapper {
    fun map(response: TelemedSpecialityResponse): TelemedSpecialityKmpModel =
        TelemedSpecialityKmpModel(
            response.id,
            response.name ?: "",
            response.info ?: "",
            response.code ?: "",
            response.isUrgently,
            response.urgentActivity,
            response.isDirectly,
            response.directActivity,
            response.startWorkTime,
            response.endWorkTime,
            response.aroundTheClock,
            response.urgentScheduleInfo
        )
}
