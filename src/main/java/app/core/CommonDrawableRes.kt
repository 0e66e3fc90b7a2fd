package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object CommonDrawableRes {
    const val ic_arrow_down = R.drawable.ic_arrow_down
}
