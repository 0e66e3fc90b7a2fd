package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object DocumentDrawables {
    const val notebook_with_background = R.drawable.notebook_with_background
}
