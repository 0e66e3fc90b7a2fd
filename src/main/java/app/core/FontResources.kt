package app.core

/** The app's bundled fonts. */
object FontResources {
    const val roboto_medium = R.font.roboto_medium
    const val roboto_regular = R.font.roboto_regular
}
