package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object MeditopiaDrawables {
    const val ic_meditopia_pause = R.drawable.ic_meditopia_pause
    const val ic_meditopia_play = R.drawable.ic_meditopia_play
}
