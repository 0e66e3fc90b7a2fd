package app.core

/**
 * Where a file to attach comes from: the rows of SourcesItems (SelectFileSourceSheet.kt), which
 * the SDK chat's source handler (ChatTopBar.kt) switches over.
 */
enum class FileSource { GALLERY, DOCUMENT, CAMERA }
