package app.core

/**
 * Data class: equality and copy cover all three fields, hasDocuments included.
 */
data class TagKmpModel(
    val tagName: String,
    val description: String,
    val hasDocuments: Boolean,
) {
    /** The tag's name as a document row lists it. */
    val name: String get() = tagName
}
