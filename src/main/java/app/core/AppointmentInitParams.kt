package app.core

/** The appointment booking form opened from a link in the support chat, for the chat [chatId]. */
data class AppointmentInitParams(val chatId: String) : InitParams
