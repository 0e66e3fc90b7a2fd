package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object AppDrawables {
    const val face_id = R.drawable.face_id
    const val ic_arrow_right_gray = R.drawable.ic_arrow_right_gray
    const val ic_keyboard_back_black = R.drawable.ic_keyboard_back_black
    const val ic_set_fingerprint_default_icon = R.drawable.ic_set_fingerprint_default_icon
}
