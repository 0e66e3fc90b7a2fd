package app.core

/** String resources (R.string) under the names the screens use. */
object DocumentsTabStrings {
    const val add_document = R.string.add_document
    const val document_count = R.string.document_count
    const val no_documents = R.string.no_documents
    const val no_documents_description = R.string.no_documents_description
}
