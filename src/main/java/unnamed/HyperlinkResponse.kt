/*
 * Serializable response pairing optional type and text with a list of links.
 */
package unnamed

import app.core.Link
import kotlinx.serialization.Serializable

/**
 * Links is non-null, so decoding a null links value fails.
 */
@Serializable
internal data class HyperlinkResponse(
    val type: String?,
    val text: String?,
    val links: List<Link>,
)
