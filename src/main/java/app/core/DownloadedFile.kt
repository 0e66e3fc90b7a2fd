package app.core

import android.net.Uri
import java.io.File

/**
 * mediaType and fileUri may be null; state carries the download progress.
 */
data class DownloadedFile(
    val file: File,
    val mediaType: ChatFileInfo?,
    val state: DownloadProgress,
    val fileUri: Uri?
)
