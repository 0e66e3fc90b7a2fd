package app.core

/**
 * An ICE (STUN/TURN) server of the call, as the doctor's side names it when it enters: its
 * addresses ("turn:host:port") and the credentials for them.
 */
data class IceServerConfig(
    val urls: List<String>?,
    val username: String?,
    val password: String?,
)
