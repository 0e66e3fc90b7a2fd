/*
 * Holds one proposal's nullable display fields: text, button label, image, and color.
 */
package app.core

data class ProposalUiModel(
    val text: String?,
    val buttonText: String?,
    val image: ImageDensityUrls?,
    val localImage: Int?,
    val color: String?,
)
