package app.core

import com.core.team.chatdata.api.model.request.CallType
import com.core.team.chatdata.api.model.request.TelemedDataRequest
import com.google.firebase.messaging.RemoteMessage

/**
 * A VoIP push (a doctor calls): the incoming call service starts with the call the push's data
 * names under [IncomingCallInitParams]' names (doctorName, doctorSpeciality, doctorImage, chatId,
 * callerId; the call's callType, consultationId and requestId), and rings.
 */
class VoipNotificationHandler(private val incomingCallStarter: IncomingCallServiceStarter) {
    fun handle(message: RemoteMessage) {
        val data = message.data
        val request = TelemedDataRequest(
            doctorId = data["callerId"],
            consultationId = data["consultationId"],
            requestId = data["requestId"]?.toLongOrNull(),
            type = data["type"],
            callType = data["callType"]?.let { type -> CallType.entries.firstOrNull { it.name == type } },
            sender = null,
        )
        incomingCallStarter.startService(
            IncomingCallInitParams(
                doctorName = data["doctorName"],
                doctorSpeciality = data["doctorSpeciality"],
                doctorImage = data["doctorImage"],
                chatId = data["chatId"],
                callerId = data["callerId"],
                telemedRequest = request,
            )
        )
    }
}
