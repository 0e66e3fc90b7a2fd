package app.core

/** The SDK's document service (metadocument); its calls come with DocumentRepository (listed). */
interface BuduDocumentsApi

/** The document service as ProfileModuleKt names it. */
typealias DocumentsApi = BuduDocumentsApi
