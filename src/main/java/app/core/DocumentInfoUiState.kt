/*
 * Immutable state for one document screen: the document, loading progress, error flags, and
 * targets that default to Uri.EMPTY or empty strings.
 */
package app.core

import android.net.Uri

data class DocumentInfoUiState(
    val document: DocumentPresentationModel = DocumentPresentationModel.empty,
    val loading: Boolean = false,
    val progress: Int = 0,
    val documentDownloadError: Boolean = false,
    val error: String = "",
    val showDeletingDialog: Boolean = false,
    val sharedDocument: Uri = Uri.EMPTY,
    val openFileWithChooser: Uri = Uri.EMPTY,
    val fileToDelete: String = ""
)
