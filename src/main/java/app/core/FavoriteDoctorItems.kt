package app.core

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** A row of the favourite doctors' list ([FavoriteDoctorsScreen]): a [SpecialityItem] or a [DoctorItem]. */
typealias ListItemUi = Any

typealias FavoriteDoctor = ListItemUi

typealias FavoriteDoctorItem = DoctorItem

/** A speciality with the user's favourite doctors in it ([FavoriteDoctorsRepository]). */
typealias FavoriteSpecialityDoctorsModel = FavoriteSpecialityDoctorsKmpModel

/** A doctor's specialization as the doctors service names it. */
typealias SpecializationNavigationParams = String

/** A section title of the list. */
interface SectionTitleItem {
    val label: String
}

/** A speciality's title over its favourite doctors. */
class SpecialityItem(val name: String, val doctorsCount: Int) : SectionTitleItem {
    override val label: String get() = name
}

/** A favourite doctor's row; [isAdd] and [isLoading] follow the like sent for it. */
data class DoctorItem(
    val doctor: DoctorUiModel,
    val onClick: () -> Unit,
    var isAdd: Boolean = false,
    var isLoading: Boolean = false,
) {
    constructor(
        favoriteId: String,
        uiModel: DoctorUiModel,
        hasRating: Boolean,
        showContactButton: Boolean,
        onClick: () -> Unit,
    ) : this(uiModel, onClick)

    val key: String get() = doctor.doctorId
}

/** The id, or null when there is none (an empty one). */
fun String.toIdString(): String? = ifEmpty { null }

/** A doctor's speciality as the booking takes it. */
class DoctorSpecialityMapper {
    fun map(speciality: DoctorSpecialityKmpModel) =
        DoctorSpeciality(speciality.id, speciality.name, speciality.availableForInterview)
}

/** The status bar's height. */
val topInset: Dp
    @Composable get() = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()

/** The loading placeholder's shimmer. */
fun Modifier.skeleton(): Modifier = shimmer()
