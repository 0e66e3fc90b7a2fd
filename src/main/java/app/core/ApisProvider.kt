package app.core

/** The booking SDK's backend services, each made against the SDK's hosts ([RetrofitApiFactory]). */
interface ApisProvider {
    fun createChatApi(): BuduRenchatApi

    fun createWebViewApi(): WebViewApi

    fun createFilesApi(): BuduFileApi

    fun createMetaDocumentApi(): BuduDocumentsApi
}
