package app.core

/**
 * The result of decode.
 */
data class DecodeResult(
    val image: ImageResource,
    val isSampled: Boolean
)
