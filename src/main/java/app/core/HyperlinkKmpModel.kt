package app.core

/**
 * Holds an optional item type and text with the annotated links inside it.
 */
data class HyperlinkKmpModel(
    val type: ProfileItemType?,
    val text: String?,
    val links: List<AnnotatedItem>
)
