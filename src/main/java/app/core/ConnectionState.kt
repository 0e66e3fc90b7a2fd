package app.core

/** The chat hub connection's state as the app shows it. */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
}
