package app.core

import com.core.team.chatdata.api.model.request.TelemedDataRequest

/** A call in the consultation's chat, as its video screen ([TelemedVideoChatFragment.Params]) takes it. */
data class TelemedVideoChatData(
    val callType: CallType?,
    val telemedData: TelemedDataRequest?,
    val companionGroupConsultationId: String?,
)
