package app.core

/**
 * Starts in the loading state, and documentForDelete defaults to DocumentUiModel.EMPTY rather than
 * null.
 */
data class DocumentsUiState(
    val loading: Boolean = true,
    val error: String = "",
    val refreshing: Boolean = false,
    val allTags: Set<TagKmpModel> = setOf(),
    val activeTags: Set<TagKmpModel> = setOf(),
    val documents: List<DocumentUiModel> = listOf(),
    val showPickFileView: Boolean = false,
    val authorized: Boolean = false,
    val downloadDocumentsWithTags: Boolean = false,
    val documentForDelete: DocumentUiModel = DocumentUiModel.EMPTY,
    val needRequestPermission: Boolean = false,
    val searchQuery: String = "",
) {
    /** The pull-to-refresh indicator shows while the list is refreshed. */
    val pullRefreshing: Boolean get() = refreshing

    /** The storage permission is to be asked before a download (see needRequestPermission). */
    val shouldRequestPermission: Boolean get() = needRequestPermission
}
