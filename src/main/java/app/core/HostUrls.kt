package app.core

/**
 * One image at three screen densities, each a full URL on the backend's host.
 */
data class HostUrls(
    val small: String,
    val medium: String,
    val big: String,
) {
    /** Density 1.0 or less gives [small], up to 2.0 [medium], above that [big]. */
    fun bestFor(density: Float): String = when {
        density <= 1f -> small
        density <= 2f -> medium
        else -> big
    }
}
