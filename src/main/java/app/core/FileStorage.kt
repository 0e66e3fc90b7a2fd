package app.core

import android.net.Uri
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * The app's files: uploads (a picked file to the file service), downloads into the cache (with
 * their progress), the cached copies, and files saved to Downloads for the user.
 */
interface FileStorage : FilesRepository {
    /** Uploads the file at [uri] (images compressed first) and returns what the service stored. */
    suspend fun copyUriToFile(uri: Uri): FileInfoDomainModel

    /** The link under which the file service serves the file [fileId], empty for none. */
    fun getFileUri(fileId: String): String

    /** The same link, as the hub and the mappers ask for it. */
    override fun getFileUrl(fileId: String): String = getFileUri(fileId)

    /** The display name of the file at [uri], with its type's extension. */
    fun getFilePath(uri: Uri): String

    /** The cached file [name], or null when it is not in the cache. */
    suspend fun deleteFile(name: String): DownloadedFile?

    suspend fun readFile(urlPart: String): FileInfoDomainModel

    /** Downloads [url] into the cache under [name] and returns the finished download. */
    suspend fun copyFile(url: String, name: String?): DownloadedFile

    /** Downloads [url] into the cache under [name], as its progress. */
    suspend fun downloadAndSaveFileToLocalDir(url: String, name: String? = null): Flow<DownloadedFile>

    /** Downloads [urlPart] and saves it to Downloads as [name]; its Uri there. */
    suspend fun moveFile(urlPart: String, name: String): Uri?

    /** Copies [file] to Downloads as [fileName]; its Uri there. */
    fun getUriForFileWithName(file: File, fileName: String): Uri?

    /** The cached file [name], else its download. */
    suspend fun fileExists(name: String): Flow<DownloadedFile>?

    /** A Uri for a new temporary file "[name].[extension]". */
    override fun createTempFile(extension: String, name: String): Uri

    /** The media type of the file at [fileUri]. */
    fun openFileStream(fileUri: Uri): ChatFileInfo?

    /** The app's content Uri for [file]. */
    fun getUriForFile2(file: File): Uri

    override fun getUri(file: File): Uri = getUriForFile2(file)
}
