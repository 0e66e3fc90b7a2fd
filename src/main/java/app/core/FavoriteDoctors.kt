package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.time.ZonedDateTime
import java.util.Locale

/**
 * Today and tomorrow show only the time; other days show the dotted date.
 */
@Composable
fun ZonedDateTime.nearestDate(locale: Locale): String {
    return when {
        isToday() -> stringResource(R.string.record_for_today, formatTime(locale))
        isTomorrow() -> stringResource(R.string.record_for_tomorrow, formatTime(locale))
        else -> stringResource(R.string.record_for, formatDottedDate(locale))
    }
}

/**
 * Flattens the groups into one list, each speciality header followed by its doctors, in input
 * order.
 */
fun List<FavoriteSpecialityDoctorsModel>.toDoctorUiModels(
    doctorUiModelMapper: DoctorKmpMapper,
    onDoctorClicked: (DoctorKmpModel) -> Unit,
): List<Any> {
    val items = mutableListOf<Any>()
    forEach { favoriteDoctorsModel ->
        items.add(
            SpecialityItem(
                name = favoriteDoctorsModel.speciality.name,
                doctorsCount = favoriteDoctorsModel.speciality.doctorsCount,
            )
        )
        // A null favoriteId becomes an empty string, and every doctor gets the contact button.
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
