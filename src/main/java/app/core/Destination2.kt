/*
 * Sealed set of navigation targets, one holding a chat id and one a URL, each printing its field
 * through toString.
 */
package app.core

sealed class Destination2 {

    class AppointmentOrganization(
        val chatId: String
    ) : Destination2() {
        override fun toString(): String {
            return "AppointmentOrganization(chatId=$chatId)"
        }
    }

    class WebView(
        val url: String
    ) : Destination2() {
        override fun toString(): String {
            return "WebView(url='$url')"
        }
    }

}
