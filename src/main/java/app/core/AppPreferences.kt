package app.core

/**
 * Turns a stored file id (an avatar, a document) into the URL it is loaded from.
 */
interface AppPreferences {

    fun getFileUrl(fileId: String): String

    fun fileUrl(fileId: String): String = getFileUrl(fileId)

    fun resolveUrl(fileId: String): String = getFileUrl(fileId)
}

/** The same, under the name the network module binds it by ([NetworkModule3]). */
typealias UrlProvider = AppPreferences

/** The same, as the SDK chat's message mapper ([MessageMapper]) takes it for image and file urls. */
typealias ImageUrlProvider = AppPreferences
