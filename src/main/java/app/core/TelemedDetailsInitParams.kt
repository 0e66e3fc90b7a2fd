package app.core

/** Opens a telemedicine consultation's details: the consultation and, when known, its chat. */
data class TelemedDetailsInitParams(
    val consultationId: String,
    val chatId: String?,
) : InitParams
