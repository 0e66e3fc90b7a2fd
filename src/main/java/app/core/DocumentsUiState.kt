package app.core

/**
 * Starts in the loading state, and documentForDelete defaults to DocumentUiModel.EMPTY rather than
 * null.
 */
data class DocumentsUiState(
    val loading: Boolean = true,
    val error: String = "",
    val refreshing: Boolean = false,
    val allTags: Set<String> = setOf(),
    val activeTags: MutableSet<String> = mutableSetOf(),
    val documents: List<DocumentUiModel> = listOf(),
    val showPickFileView: Boolean = false,
    val authorized: Boolean = false,
    val downloadDocumentsWithTags: Boolean = false,
    val documentForDelete: DocumentUiModel = DocumentUiModel.EMPTY,
    val needRequestPermission: Boolean = false,
)
