package app.core

/** The SDK's document service (metadocument); its calls come with DocumentRepository (listed). */
interface BuduDocumentsApi
