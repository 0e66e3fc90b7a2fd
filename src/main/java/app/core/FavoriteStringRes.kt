package app.core

/** String resources (R.string) under the names the screens use. */
object FavoriteStringRes {
    const val favorite_doctor_added = R.string.favorite_doctor_added
    const val favorite_doctor_deleted = R.string.favorite_doctor_deleted
}
