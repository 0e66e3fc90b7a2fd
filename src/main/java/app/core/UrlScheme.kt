/*
 * Classifies a UrlProtocol by name: https and wss count as secure, ws and wss as WebSocket.
 */
package app.core

val UrlProtocol.isSecureScheme: Boolean
    get() = name == "https" || name == "wss"

val UrlProtocol.isWebSocketScheme: Boolean
    get() = name == "ws" || name == "wss"
