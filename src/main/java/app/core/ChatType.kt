package app.core

/** Which chat a chat screen shows: the support operator's or a telemedicine consultation's. */
enum class ChatType {
    SUPPORT,
    TELEMED,
}
