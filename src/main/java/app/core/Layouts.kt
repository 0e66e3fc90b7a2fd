package app.core

/** Layouts (R.layout) under the names the screens use. */
object Layouts {
    const val track_popup_buttons = R.layout.track_popup_buttons
}
