/*
 * Start parameters for document creation, where only uri must be given.
 */
package app.core

data class CreateDocumentInitParams(
    val uri: String,
    val eventId: String = "",
    val type: String = "",
): InitParams
