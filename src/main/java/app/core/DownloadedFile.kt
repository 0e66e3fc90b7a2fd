package app.core

import android.net.Uri
import java.io.File
import okhttp3.MediaType

/**
 * mediaType and fileUri may be null; state carries the download progress.
 */
data class DownloadedFile(
    val file: File,
    val mediaType: MediaType?,
    val state: DownloadProgress,
    val fileUri: Uri?
) {
    /** The downloaded file's name. */
    val name: String get() = file.name

    companion object {
        /** The same, under the names the file repository builds it with. */
        operator fun invoke(name: File, contentType: MediaType?, progress: DownloadProgress, uri: Uri?) =
            DownloadedFile(name, contentType, progress, uri)
    }
}
