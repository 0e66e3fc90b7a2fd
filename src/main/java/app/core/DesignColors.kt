package app.core

/** Colour resources (R.color) under the names the screens use. */
object DesignColors {
    const val support_303 = R.color.support_303
}
