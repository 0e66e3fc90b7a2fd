package app.core

/** Colour resources (R.color) under the names the screens use. */
object ColorIds {
    const val primary = R.color.primary
    const val support_104 = R.color.support_104
    const val support_303 = R.color.support_303
    const val transparent = R.color.transparent
}
