/*
 * Flattens favourite doctors grouped by speciality into one mixed list, keeping input order: each
 * group adds a speciality header, then its doctors as clickable rows.
 */
package app.core

// ZonedDateTime.nearestDate, declared here again the same, is TelemedDoctors.kt's.

fun List<FavoriteSpecialityDoctorsModel>.toDoctorUiModels(
    doctorUiModelMapper: DoctorKmpMapper,
    onDoctorClicked: (DoctorKmpModel) -> Unit,
): List<Any> {
    // The list is typed Any because headers and doctor rows share it; empty input returns an empty
    // list.
    val items = mutableListOf<Any>()
    forEach { favoriteDoctorsModel ->
        items.add(
            SpecialityItem(
                name = favoriteDoctorsModel.speciality.name,
                doctorsCount = favoriteDoctorsModel.speciality.doctorsCount,
            )
        )
        // A null favoriteId becomes an empty string, and hasRating is true only when a rating
        // exists.
        items.addAll(
            favoriteDoctorsModel.favoriteDoctors.map { doctor ->
                DoctorItem(
                    favoriteId = doctor.favoriteId ?: "",
                    uiModel = doctorUiModelMapper.map(doctor),
                    hasRating = doctor.rating != null,
                    showContactButton = true,
                    onClick = { onDoctorClicked(doctor) },
                )
            }
        )
    }
    return items
}
