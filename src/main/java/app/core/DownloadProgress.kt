package app.core

/** Where a file's download stands: the percentage done, finished, or failed with [Error.error]. */
sealed class DownloadProgress {
    data class Progress(val percent: Int) : DownloadProgress()

    data object Completed : DownloadProgress()

    data class Error(val error: Throwable) : DownloadProgress()
}
