/*
 * Moves files between the device and a remote file service, and between app storage and the public
 * Downloads folder. Uploads copy a content or file URI into the cache, shrink images, send the
 * result as a multipart request, and cache it locally under the id the server returns. Downloads
 * run as a flow that writes into a temporary folder under the cache, emits percentage progress,
 * then copies the bytes into the cache and ends with a Completed or Error item. moveFile turns an
 * OkHttp callback into a suspending call through HttpCallbackAdapter, which saves the response
 * body and then publishes it via getUriForFileWithName. Every FileProvider URI built here uses the
 * package name as authority.
 */
package app.core

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.URLEncoder
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class FileRepositoryImpl(
    private val context: Context,
    private val service: FileApi,
    private val filesSource: FileCache,
    private val compressor: FileMigrator,
    private val contextProvider: DispatcherProvider,
    private val hostManager: HostManager,
    private val okHttpClient: OkHttpClient,
) : FileStorage {

    /**
     * FileProvider.getUriForFile only resolves files for an authority that matches a provider
     * registered with this exact string.
     */
    private val authority = context.packageName

    /**
     * Runs on the dispatcher provider's default context. It resolves the URI to a local file,
     * optionally compresses it, uploads it, caches the uploaded bytes and maps the server response
     * to the domain model.
     */
    override suspend fun copyUriToFile(uri: Uri) =
        withContext(contextProvider.defaultContext) {
            val clearUri = when {
                // An empty URI returns a placeholder model with empty strings and size -1, and
                // nothing is uploaded.
                uri.isEmptyUri() -> return@withContext FileInfoDomainModel("", "", "", -1, false)
                else -> uri
            }

            // Both parts carry the same "Private" text, sent as the type and chatId fields.
            val description = "Private".toRequestBody("multipart/form-data".toMediaTypeOrNull())
            val imageDescription = "Private".toRequestBody("multipart/form-data".toMediaTypeOrNull())
            val file = when (clearUri.scheme) {
                ContentResolver.SCHEME_CONTENT -> {
                    val cacheDir = context.cacheDir
                    // getFilePath supplies the display name, and File(...).name keeps only its
                    // last path segment.
                    val tempFile = File(cacheDir, File(getFilePath(clearUri)).name)
                    // Requires the copy to sit directly inside cacheDir. For example, a name of
                    // ".." resolves to the parent of cacheDir, fails the prefix check and throws.
                    if (!tempFile.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
                        throw Exception("Can't resolve file name")
                    }
                    // If openInputStream returns null, the temp file is left empty and that empty
                    // file is uploaded.
                    tempFile.outputStream().use { output ->
                        context.contentResolver.openInputStream(clearUri)?.use { it.copyTo(output) }
                    }
                    tempFile
                }

                ContentResolver.SCHEME_FILE -> {
                    // File URIs are used in place, not copied, so they are never deleted below.
                    clearUri.toFile()
                }

                else -> {
                    throw Exception("Can't recognize file scheme")
                }
            }
            // The MIME type chooses both whether to compress and the media type of the upload
            // part.
            val fileDescription = MimeTypes.getMimeType(file)

            val compressed =
                if (fileDescription.matches(Regex("image/.*"))) {
                    compressor.migrate(
                        context = context,
                        inputFile = file,
                    ) {
                        applyCompressionLimits(
                            widthLimit = 1024,
                            heightLimit = 1024,
                            quality = 99,
                        )
                    }
                } else file

            val result = service.uploadFile(
                type = description,
                chatId = imageDescription,
                file = MultipartBody.Part.createFormData(
                    name = "file",
                    filename = URLEncoder.encode(compressed.name, "utf-8"),
                    body = compressed.asRequestBody(fileDescription.toMediaTypeOrNull())
                ),
            )
            // Only a returned id triggers caching and cleanup. The cache name uses the original
            // file's extension with the compressed bytes, and the temporary copy is deleted only
            // for content URIs.
            result.id?.let {
                filesSource.saveFileAsync("$it.${file.extension}", compressed.inputStream())
                if (clearUri.scheme == ContentResolver.SCHEME_CONTENT) file.delete()
            }
            result.toDomain()
        }

    override fun getFileUri(fileId: String): String {
        // An empty id yields an empty string. Otherwise the URL always requests scale 0.5 from the
        // direct host.
        return if (fileId.isNotEmpty()) {
            val scale = 0.5
            val link = hostManager.getDirect()
            "${link}/renfiles/v1/file/$fileId?scale=$scale"
        } else {
            ""
        }
    }

    /**
     * Uses the display name, or a random UUID when none is found, and adds an extension derived
     * from the MIME type. For example, "report" with application/pdf becomes "report.pdf". An
     * unknown type gives a null format, endsWith("") is true, and the name is returned unchanged.
     */
    override fun getFilePath(uri: Uri): String {
        val name = context.contentResolver
            .query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor ->
                when {
                    cursor.moveToFirst() -> {
                        cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).let { index ->
                            when {
                                !cursor.isNull(index) -> cursor.getString(index)
                                else -> null
                            }
                        }
                    }

                    else -> null
                }
            }
            ?: UUID.randomUUID().toString()
        val type = context.contentResolver.getType(uri)
        val format = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
        return when {
            name.endsWith(format ?: "") -> name
            else -> "$name.$format"
        }
    }


    /**
     * Strips any directory part, so "a/b/c.txt" becomes "c.txt".
     */
    override fun sanitizeFileName(fileName: String): String = File(fileName).name

    /**
     * Looks up the name in the file cache and wraps a hit as an already Completed download. The
     * file is not removed here, and a miss returns null.
     */
    override suspend fun deleteFile(name: String): DownloadedFile? {
        return filesSource.findFile(name)?.let { file ->
            DownloadedFile(
                name = file,
                contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
                    ?.toMediaTypeOrNull(),
                progress = DownloadProgress.Completed,
                uri = getUriForFile2(file)
            )
        }
    }

    override suspend fun readFile(urlPart: String) = service.readFile(urlPart).toDomain()

    override suspend fun copyFile(url: String, name: String?): DownloadedFile {
        // Suspends until the flow's last item, which is either Completed or Error.
        return downloadFlow(url, fileName = name).last()
    }

    override suspend fun downloadAndSaveFileToLocalDir(url: String, name: String?): Flow<DownloadedFile> =
        downloadFlow(url = url, fileName = name)

    private fun downloadFlow(
        url: String,
        fileName: String?,
    ): Flow<DownloadedFile> =
        flow {
            val downloadUrl = service.downloadFileBody(url)
            val extension = Paths.toExtension(downloadUrl.contentType())
            val name = when {
                fileName.isNullOrEmpty() -> ""
                else -> fileName
            }
            // With no name given, the file is named "_<url>.<extension>".
            val resultFileName = when {
                name.isNotEmpty() -> "$name.$extension"
                else -> "${name}_$url.$extension"
            }
            // Partial bytes go to tmp_downloads, so the file in cacheDir only appears once the
            // download has finished.
            val tempLocalDir = File(context.cacheDir, "tmp_downloads")

            if (!tempLocalDir.exists()) {
                tempLocalDir.mkdirs()
            }

            val cacheUri = File(context.cacheDir, resultFileName)

            // A 0% item is emitted before any bytes arrive, carrying the final cache location.
            emit(
                DownloadedFile(
                    name = cacheUri,
                    contentType = downloadUrl.contentType(),
                    progress = DownloadProgress.Progress(0),
                    uri = getUriForFile2(cacheUri)
                )
            )
            try {
                // Download into a temporary file first, then copy it into the cache directory
                val file = File(tempLocalDir, resultFileName)

                if (file.exists()) {
                    file.delete()
                }
                downloadUrl.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val totalBytes = downloadUrl.contentLength()
                        val dataBuffer = ByteArray(8192)
                        var readBytes = input.read(dataBuffer)
                        var downloadedBytes: Long = 0
                        // Progress is measured after each chunk. For example, 4096 of 8192 bytes
                        // gives 50, and an unknown length (-1 or 0) always reports 0. These
                        // progress items point at the temp file.
                        while (readBytes >= 0) {
                            output.write(dataBuffer, 0, readBytes)
                            downloadedBytes += readBytes
                            readBytes = input.read(dataBuffer)
                            val progress = if (totalBytes > 0) (downloadedBytes * 100 / totalBytes).toInt() else 0
                            emit(
                                DownloadedFile(
                                    name = file,
                                    contentType = downloadUrl.contentType(),
                                    progress = DownloadProgress.Progress(progress),
                                    uri = getUriForFile2(file)
                                )
                            )
                        }
                    }
                }
                // The completed temp file is copied into cacheDir and then removed.
                cacheUri.outputStream().use {
                    file.copyFileTo(it)
                }
                file.delete()
                emit(
                    DownloadedFile(
                        name = cacheUri,
                        contentType = downloadUrl.contentType(),
                        progress = DownloadProgress.Completed,
                        uri = getUriForFile2(cacheUri)
                    )
                )
            } catch (e: Exception) {
                // Failures are emitted as an Error item instead of thrown, so collectors and
                // copyFile receive them as data.
                emit(
                    DownloadedFile(
                        name = cacheUri,
                        contentType = downloadUrl.contentType(),
                        progress = DownloadProgress.Error(e),
                        uri = getUriForFile2(cacheUri)
                    )
                )
            }
        }.flowOn(Dispatchers.IO).buffer()

    /**
     * Suspends until the HTTP callback resumes it with the published URI or with an exception.
     */
    override suspend fun moveFile(urlPart: String, name: String): Uri? =
        suspendCancellableCoroutine { cont ->
            val url = urlPart
            val request = Request
                .Builder()
                .get()
                .url(url)
                .build()
            FirebasePerfOkHttpClient.enqueue(
                okHttpClient.newCall(request),
                HttpCallbackAdapter(
                    cont,
                    name,
                    this
                )
            )
        }

    override fun getUriForFileWithName(file: File, fileName: String): Uri? {

        // On API 29 and above, this inserts a MediaStore Downloads row named fileName. Older
        // versions write directly to the public Downloads folder under file.name and return a
        // FileProvider URI.
        val (outputStream, uri) =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, MimeTypes.getMimeType(file))
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DOWNLOADS
                    )
                }
                val uri =
                    resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                val stream = when {
                    uri != null -> resolver.openOutputStream(uri)
                    else -> null
                }
                stream to uri
            } else {
                val directory = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val fileDest = File(directory, file.name)
                fileDest.outputStream() to getUriForFile2(fileDest)
            }
        // When no stream could be opened, the URI, which may be null, is returned without copying
        // anything.
        return outputStream?.run {
            use { stream -> file.copyFileTo(stream) }
            uri
        } ?: uri
    }

    private fun File.copyFileTo(outputStream: OutputStream) {
        this.inputStream().use { inputStream -> inputStream.copyTo(outputStream) }
    }

    /**
     * Completes the suspended moveFile call exactly once, on success or failure.
     */
    private class HttpCallbackAdapter(
        private val cont: CancellableContinuation<Uri?>,
        private val fileName: String,
        private val repository: FileRepositoryImpl,
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            cont.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            val uri = try {
                response.use {
                    // The subtype becomes the extension, so image/png gives "png".
                    val extension = response.body?.contentType()?.subtype
                    val saveResult = "$fileName.$extension"
                    val file: File =
                        response.body?.byteStream()?.let { repository.filesSource.saveFile(saveResult, it) }
                            ?: File(repository.context.cacheDir, saveResult)
                    repository.getUriForFileWithName(file, saveResult)
                }
            } catch (e: Exception) {
                // Returning right after the exception keeps the continuation from being resumed a
                // second time.
                cont.resumeWithException(e)
                return
            }
            cont.resume(uri)
        }
    }

    override suspend fun fileExists(name: String): Flow<DownloadedFile>? {
        // A cached file becomes a single-item flow. Otherwise the name is passed to the download
        // flow as its URL, with no file name.
        return deleteFile(name)?.let { file ->
            flow {
                emit(file)
            }
        } ?: downloadAndSaveFileToLocalDir(name, null)
    }

    /**
     * Creates the tmp folder but not the file itself, and returns a FileProvider URI for where the
     * file will be.
     */
    override fun createTempFile(extension: String, name: String): Uri {
        val file = File(filesSource.cacheDir.absolutePath + "/tmp")

        if (!file.exists())
            file.mkdirs()

        val image = File(
            file,
            "$name.$extension"
        )

        return getUriForFile2(image)
    }


    override fun openFileStream(fileUri: Uri): MediaType? {
        // Returns only the resolver's MIME type as a MediaType, or null if it is unknown. No
        // stream is opened.
        return context.contentResolver.getType(fileUri)?.toMediaTypeOrNull()
    }

    override fun getUriForFile2(file: File): Uri {
        return FileProvider.getUriForFile(context, authority, file)
    }
}
