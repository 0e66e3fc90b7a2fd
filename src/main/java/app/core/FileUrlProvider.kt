/*
 * Builds half-scale file URLs under the base URL; an empty file id gives an empty string.
 */
package app.core

class FileUrlProvider(private val baseUrl: String): AppPreferences {

    companion object {}

    override fun getFileUrl(fileId: String): String{

        return if (fileId.isNotEmpty()){
            "${baseUrl}/api/renfiles/v1/file/$fileId?scale=0.5"
        } else {
            ""
        }
    }
}
