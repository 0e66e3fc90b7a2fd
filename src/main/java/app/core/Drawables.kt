package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object Drawables {
    const val ic_close_link_color_24dp = R.drawable.ic_close_link_color_24dp
}
