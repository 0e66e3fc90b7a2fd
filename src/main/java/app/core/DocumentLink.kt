/*
 * Read-only holder that pairs a document name with a URL string.
 */
package app.core

class DocumentLink(
    val documentName: String,
    val url: String,
)
