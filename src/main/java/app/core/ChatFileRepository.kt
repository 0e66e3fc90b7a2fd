/*
 * Uploads chat attachments to a remote file API and keeps cached copies of them. A content or file
 * URI is copied into the cache if needed, images are compressed, and the file is sent as a
 * multipart part. The id and file name returned by the API then name a local copy under chat/.
 * Downloads and lookups reuse that id-plus-extension naming, and cache files are exposed as
 * FileProvider content URIs.
 */
package app.core

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import java.io.File
import java.io.InputStream
import java.net.URLEncoder
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ChatFileRepository(
    private val context: Context,
    private val buduFileApi: BuduFileApi,
    private val fileInfoMapper: FileInfoMapper
) : FileHelper {

    companion object {
        private const val MAX_WIDTH_HEIGHT = 1024
        private const val NETWORK_SCHEMA = "Private"
    }

    /**
     * Takes the text after the last dot, so "a.tar.gz" gives "gz"; a name with no dot gives an
     * empty string.
     */
    private fun extensionOf(fileName: String) = fileName.substringAfterLast('.', "")

    /**
     * Keeps only the last path segment and rejects any name whose canonical location is not
     * directly inside the cache directory, so "../x" cannot write elsewhere.
     */
    private fun cacheFileFor(fileName: String): File {
        val baseDir = context.cacheDir.canonicalFile
        val file = File(baseDir, File(fileName).name).canonicalFile
        if (file.parentFile != baseDir) {
            throw Exception("Invalid file name")
        }
        return file
    }

    private fun chatCacheDir() = File(context.cacheDir, "chat").apply {
        if (!exists()) {
            mkdirs()
        }
    }

    /**
     * Names files "<id>.<ext>", so an upload and a later download of the same id share one path; a
     * name without a dot yields "<id>.".
     */
    private fun buildFile(id: String, fileName: String) = File(
        chatCacheDir(), "$id.${extensionOf(fileName)}"
    )

    private fun writeStreamToFile(
        id: String,
        fileName: String,
        stream: InputStream
    ) = buildFile(id, fileName).also {
        with(it) {
            // An existing file is kept and then overwritten with the whole stream, which is read
            // fully into memory first.
            createNewFile()
            writeBytes(stream.readBytes())
        }
    }

    override suspend fun readContentAsync(uri: Uri) = withContext(Dispatchers.IO) {
        if (uri.isEmptyUri()) {
            throw Exception("File URI is empty")
        }
        val trackRequestBody = NETWORK_SCHEMA.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val traceRequestBody = NETWORK_SCHEMA.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        var file = when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                val fileName = getFileName(uri, true)
                val tempFile = cacheFileFor(fileName)
                // Copies the picked content into the cache under its display name; if the resolver
                // gives no stream, the file stays empty.
                tempFile.outputStream().use { output ->
                    context.contentResolver.openInputStream(uri)?.use { input -> input.copyTo(output) }
                }
                tempFile
            }
            ContentResolver.SCHEME_FILE -> {
                uri.toFile()
            } else -> {
                throw Exception("Can't recognize file scheme")
            }
        }
        val mimeType = MimeTypes.getMimeType(file)
        // Image files are replaced by a compressed copy limited to 1024 by 1024 at quality 99.
        if (mimeType.matches("image/.*".toRegex())) {
            file = Compressor.compress(context, file) {
                default(MAX_WIDTH_HEIGHT, MAX_WIDTH_HEIGHT, quality = 99)
            }
        }
        val documentRequestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
        // The part's file name is URL-encoded as UTF-8, so "a b.jpg" is sent as "a+b.jpg".
        val documentPart = MultipartBody.Part
            .createFormData("file", URLEncoder.encode(file.name, "utf-8"), documentRequestBody)

        return@withContext buduFileApi.upload(
            trackRequestBody, traceRequestBody, documentPart
        ).also {
            // After the upload, the sent file, compressed for images, is stored in the chat cache
            // under the response's id and file name.
            file.inputStream().use { stream -> writeStreamToFile(it.id, it.fileName, stream) }
        }.let {
            fileInfoMapper.map(it)
        }
    }

    override suspend fun copyToTmpFileAsync(id: String, fileName: String) = withContext(Dispatchers.IO) {
        val stream = buduFileApi.download(id).byteStream()
        return@withContext stream.use { writeStreamToFile(id, fileName, it) }
    }

    override suspend fun createTmpFileAsync(id: String, fileName: String): File? {
        return withContext(Dispatchers.IO) {
            // Only looks up a cached file; returns null when nothing is stored for this id and
            // extension.
            buildFile(id, fileName).let {
                if (it.exists()) it else null
            }
        }
    }

    override fun getFileName(uri: Uri, withExtension: Boolean): String {
        return (context.contentResolver.query(
            uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null
        ).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).let {
                    if (!cursor.isNull(it))
                        cursor.getString(it)
                    else
                        null
                }
            } else {
                null
            }
        } ?: UUID.randomUUID().toString()).let {
            // A missing display name falls back to a random UUID. The extension from the MIME type
            // is appended only if absent, so "photo" with image/jpeg becomes "photo.jpg"; an empty
            // extension always passes endsWith.
            getExtension(uri).let { ext ->
                if (!it.endsWith(ext)) "$it.$ext" else it
            }
        }.let {
            // Without the extension, the text after the last dot is dropped, so "photo.jpg"
            // becomes "photo".
            if (withExtension) it else it.substringBeforeLast('.')
        }
    }

    override fun getFileSize(uri: Uri): Int {
        // Returns 0 when the cursor is null or empty, or when the size column is null.
        return context.contentResolver.query(
            uri, arrayOf(OpenableColumns.SIZE), null, null, null
        ).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                cursor.getColumnIndex(OpenableColumns.SIZE).let {
                    if (!cursor.isNull(it))
                        cursor.getInt(it)
                    else
                        null
                }
            } else {
                null
            }
        } ?: 0
    }

    override fun createTmpFile(extension: String, name: String): Uri {
        // Ensures cache/tmp exists and returns a URI for "<name>.<extension>" there without
        // creating the file.
        File(context.cacheDir.absolutePath + "/tmp").let {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
        return fromFile(File(context.cacheDir.absolutePath + "/tmp", "$name.$extension"))
    }

    override fun getExtension(uri: Uri): String {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(
            context.contentResolver.getType(uri)
        ) ?: ""
    }

    override fun fromFile(file: File): Uri = FileProvider.getUriForFile(
        context, "${context.packageName}.provider", file
    )
}
