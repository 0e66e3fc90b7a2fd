/*
 * Holds the ESIA authentication identifier and URL as two immutable strings.
 */
package app.core

class EsiaConfig(
    val esiaAuthId: String,
    val esiaUrl: String
)
