package app.core

import java.time.ZonedDateTime
import java.util.Locale

/**
 * Turns the backend's documents into what the medical card shows: the document screen's model
 * and the documents tab's row with its actions. An image's preview loads from the file service.
 */
class DocumentUiModelMapper(private val fileStorage: FileStorage) {

    fun map(document: DocumentKmpModel): DocumentPresentationModel =
        DocumentPresentationModel(
            id = document.id,
            title = document.title,
            creationDate = parseDate(document.creationDate),
            fileName = document.fileName,
            fileId = document.fileId,
            route = document.route,
            externalId = document.externalId,
            mediaTypeRaw = document.mediaTypeRaw,
            tags = document.tags,
            imageUrl = previewUrl(document),
            sizeBytes = document.size?.let(::formatSize).orEmpty(),
        )

    /**
     * The row's menu: a click opens the document, "download" goes to the document screen that
     * downloads at once ([downloadAction] first asks for the storage permission where it is
     * needed), "share" to the one that shares it.
     */
    fun map(
        model: DocumentKmpModel,
        openAction: () -> Unit,
        shareAction: () -> Unit,
        downloadAction: () -> Unit,
        printAction: () -> Unit,
    ): DocumentUiModel =
        DocumentUiModel(
            id = model.id,
            title = model.title,
            creationDate = parseDate(model.creationDate),
            fileName = model.fileName,
            tags = model.tags.orEmpty().map { TagKmpModel(it, "", true) }.toMutableList(),
            imageUrl = previewUrl(model),
            isImage = model.isImage,
            onDocumentClicked = openAction,
            onDownload = shareAction,
            onContinueDocumentDownloading = downloadAction,
            onShareClicked = printAction,
        )

    private fun previewUrl(document: DocumentKmpModel): String =
        if (document.isImage) fileStorage.getFileUri(document.fileId) else ""

    /** [bytes] in whole kilobytes below a megabyte, else in megabytes to one decimal. */
    private fun formatSize(bytes: Int): String =
        if (bytes < 1024 * 1024) "${(bytes + 1023) / 1024} КБ" else String.format(Locale("ru"), "%.1f МБ", bytes / 1048576.0)

    /** Null for a missing or unreadable date. */
    private fun parseDate(value: String?): ZonedDateTime? =
        value?.let { runCatching { ZonedDateTime.parse(it) }.getOrNull() }
}
