/*
 * Stores and finds files in the app cache directory, with suspend variants that run the disk work
 * on the provider's default dispatcher.
 */
package app.core

import android.content.Context
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class FileCache(
    context: Context,
    private val contextProvider: DispatcherProvider,
) {

    val cacheDir: File = context.cacheDir

    suspend fun findFile(fileName: String): File? {
        return withContext(contextProvider.getDefaultContext()) {
            // Matches any name containing fileName, not only exact names; returns null if the
            // directory can't be listed or nothing matches.
            return@withContext cacheDir.listFiles { _, name -> name?.contains(fileName) ?: false }?.firstOrNull()
        }
    }

    fun saveFile(fileName: String, data: InputStream): File {
        val file = File(cacheDir, fileName)
        // Overwrites any file of that name; only the output stream is closed, so the caller still
        // owns data.
        FileOutputStream(file).use { it -> data.copyTo(it) }
        return file
    }

    suspend fun saveFileAsync(fileName: String, data: InputStream): File {
        return withContext(contextProvider.getDefaultContext()) {
            saveFile(fileName, data)
        }
    }
}
