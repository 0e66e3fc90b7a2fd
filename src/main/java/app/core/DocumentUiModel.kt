/*
 * Holds the display state and click callbacks for one document row, and its defaults give an empty
 * model with no-op callbacks, shared as EMPTY.
 */
package app.core

import java.time.ZonedDateTime

data class DocumentUiModel(
    var id: String = "",
    var title: String = "",
    var creationDate: ZonedDateTime? = null,
    var fileName: String = "",
    var tags: MutableList<TagKmpModel>? = mutableListOf(),
    var documentState: DocumentState = DocumentState.NONE,
    val imageUrl: String = "",
    val isImage: Boolean = false,
    val onDocumentClicked: () -> Unit = {},
    val onDownload: () -> Unit = {},
    val onContinueDocumentDownloading: () -> Unit = {},
    val onShareClicked: () -> Unit = {}
) {
    val status: DocumentStatus get() = documentState

    // An empty title falls back to fileName passed through urlDecodedOrSelf, so a row always shows
    // some name when fileName is set.
    val displayTitle: String get() = if (title.isEmpty()) fileName.urlDecodedOrSelf() else title

    companion object {
        val EMPTY = DocumentUiModel()
    }
}
