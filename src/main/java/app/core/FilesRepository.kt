package app.core

import android.net.Uri
import java.io.File

/**
 * The app's files: the URL a stored file id is loaded from ([AppPreferences]) and local files the
 * camera writes into.
 */
interface FilesRepository : AppPreferences {
    /** A new file `name.extension` in the app's temporary folder, as a content Uri. */
    fun createTempFile(extension: String, name: String = FileSuffixes.defaultSuffix()): Uri

    /** [createTempFile] with a new name, as the chat's camera calls it. */
    fun createFile(extension: String): Uri = createTempFile(extension)

    /** The app's content Uri for [file], to open it in another app. */
    fun getUri(file: File): Uri
}
