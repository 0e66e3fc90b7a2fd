/*
 * Maps a doctor speciality to a NamedItem that is enabled only when the speciality is available
 * for interview.
 */
package app.core

public class SpecialityMapper {
    public fun mapSpeciality(speciality: DoctorSpecialityModel): NamedItem = NamedItem(
        id = speciality.id,
        name = speciality.name,
        enabled = speciality.availableForInterview,
    )
}
