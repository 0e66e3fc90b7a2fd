package app.core

import coil3.Image as ImageResource

/**
 * The result of decode.
 */
data class DecodeResult(
    val image: ImageResource,
    val isSampled: Boolean
)
