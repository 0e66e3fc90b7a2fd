package app.core

/**
 * What a chat screen opens on: the kind of chat, a message to put in its input, and for a
 * consultation's chat the consultation's id (empty for none); for the support chat, a message to
 * send on opening, where the user came from, and whether the chat is about planning a clinic visit.
 */
data class ChatInitParams(
    val chatType: ChatType,
    val answerText: String? = null,
    val consultationId: String = "",
    val startMessage: String = "",
    val entryPoint: String = "",
    val isFeatureEnabled: Boolean = false,
    val isFinished: Boolean = false,
    val consultationHistoryId: String = "",
    val speciality: String = "",
    val customIssueNumber: String = "",
    val chatId: String? = null,
    val title: String? = null,
    val taskId: String? = null,
    val sheetType: ChatSheetType? = null,
    val sheetPayload: ChatSheetPayload? = null,
) : InitParams {
    /** The telemedicine consultation's id; null when there is none. */
    val telemedConsultationId: String? get() = consultationId.ifEmpty { null }
}

/** The chat of [type]. */
fun ChatInitParams(type: ChatType) = ChatInitParams(chatType = type)
