package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object UiIcons {
    const val support_104 = R.drawable.support_104
}
