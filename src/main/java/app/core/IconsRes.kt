package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object IconsRes {
    const val ic_doctor_avatar_empty = R.drawable.ic_doctor_avatar_empty
}
