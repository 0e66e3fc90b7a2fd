/*
 * Bundles a document model with download and share flags, both false unless set.
 */
package app.core

data class DocumentInfoInitParams(
    val document: DocumentPresentationModel,
    val downloadFile: Boolean = false,
    val shareFile: Boolean = false
) : InitParams
