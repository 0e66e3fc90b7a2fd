package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object ExtraDrawableIds {
    const val ic_warning = R.drawable.ic_warning
}
