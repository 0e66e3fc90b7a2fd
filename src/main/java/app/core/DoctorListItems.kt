package app.core

import androidx.annotation.StringRes

/** A row of the doctors' list ([TelemedDoctorsScreen]): a [Doctor], a [HeaderItem] or the [LoadingItem]. */
typealias DoctorListItem = Identifiable

/** The doctors' list's section titles: the user's favourites first, then the others. */
enum class HeaderItem(@StringRes val titleResString: Int) : DoctorListItem {
    FAVORITE_DOCTOR_TITLE(R.string.favorite_doctors),
    ALL_DOCTOR_TITLE(R.string.all_doctors);

    override val id: String get() = name
}

/** The row over the list that says its doctors aren't in the user's programme. */
class LoadingItem : DoctorListItem {
    override val id: String get() = "LoadingItem"
}
