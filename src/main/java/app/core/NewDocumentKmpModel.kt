/*
 * Immutable value holder with generated equality and copy; only creationDate may be null.
 */
package app.core

data class NewDocumentKmpModel(
    val creationDate: String?,
    val title: String,
    val fileName: String,
    val fileId: String,
    val route: String,
    val tags: List<String>,
    val activityId: String,
)
