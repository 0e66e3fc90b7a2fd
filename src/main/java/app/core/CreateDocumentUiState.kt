/*
 * Holds the immutable state of the document-creation screen: progress, error text, tag sets,
 * upload result, preview image and title.
 */
package app.core

import android.net.Uri

data class CreateDocumentUiState(
    val loading: Boolean = false,
    val error: String = "",
    val allTags: Set<TagKmpModel> = setOf(),
    val activeTags: Set<TagKmpModel> = mutableSetOf(),
    val documentUploaded: Boolean = false,
    val imagePreviewUri: Uri = Uri.EMPTY,
    val documentTitle: String = "",
)
