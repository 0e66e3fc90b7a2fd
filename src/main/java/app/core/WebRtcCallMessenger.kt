/*
 * Sends WebRTC call signalling through the chat API, following the Signaller contract. Plain call
 * events such as enter, hangup and requesting visitors go through publish as published chat
 * messages. Offers, ICE candidates, media props and cancel go through publishTransient as
 * transient messages. The session id and visitor list are held here and set from outside. Both are
 * read each time a message is built, so they should be set before sending, or the fields that
 * depend on them go out as null.
 */
package app.core

import com.core.team.chatdata.api.model.request.ChatMessageTransientRequest
import com.core.team.chatdata.api.model.request.ChatMessageTransientSender
import com.core.team.chatdata.api.model.request.ChatPublishMessageRequest
import com.core.team.chatdata.api.model.request.PublishMessageRequest
import com.core.team.chatdata.api.model.request.TelemedDataRequest
import com.core.team.chatdata.api.model.request.VideoTokenModelRequest

class WebRtcCallMessenger(
    private val clientId: String,
    private val chatId: String,
    private val clientName: String?,
    private val chatHandler: ChatApi2,
) : Signaller {

    /**
     * Both start as null. sessionId goes into every sender, and visitors supplies the connection
     * ids of transient messages.
     */
    private var sessionId: String? = null
    private var visitors: List<String>? = null

    override fun requestVisitors() {
        publish(MessageType.GetVisitors)
    }

    override fun setVisitors(visitors: List<String>?) {
        this.visitors = visitors
    }

    override fun sendVideoOffer(videoOfferMessage: VideoOfferRequestMessage) {
        return publishTransient(messageType = MessageType.VideoOffer, videoOffer = videoOfferMessage)
    }

    override fun sendRtcProps(withVideo: Boolean, withAudio: Boolean) {
        return publishTransient(messageType = MessageType.RtcSendProps, withVideo = withVideo, withAudio = withAudio)
    }

    override fun sendIceCandidate(requestMessage: IceCandidateRequest) {
        return publishTransient(messageType = MessageType.NewIceCandidate, iceCandidate = requestMessage)
    }

    override fun cancelRtc() {
        return publishTransient(messageType = MessageType.RtcCancel)
    }

    override fun hangup() {
        return publish(MessageType.Hangup)
    }

    override fun enter() {
        publish(MessageType.Enter)
    }

    override fun setSessionId(id: String?) {
        this.sessionId = id
    }

    fun currentVisitors(): List<String>? = visitors

    fun currentSessionId(): String? = sessionId

    /**
     * The published message carries only its type, the local client name and a sender built from
     * chatId, clientId and the current session. Its consultationId is always null.
     */
    fun publish(messageType: MessageType) {
        val messageSender = ChatMessageTransientSender(chatId, clientId, currentSessionId())
        val request = ChatPublishMessageRequest(
            PublishMessageRequest(
                type = messageType.type,
                consultationId = null,
                localName = clientName,
                sender = messageSender
            ),
            clientId
        )
        Logger2.LoggerInstance.tag("WebRtcCall").log("Published message ${messageType.type}")
        this.chatHandler.sendPublishMessage(request)
    }

    /**
     * The defaults leave every optional payload field null, except setContentHint and
     * dataChannels, which default to true.
     */
    fun publishTransient(
        telemedObjectId: String? = null,
        messageType: MessageType,
        callId: Long? = null,
        withVideo: Boolean? = null,
        withAudio: Boolean? = null,
        setContentHint: Boolean = true,
        dataChannels: Boolean = true,
        iceCandidate: IceCandidateRequest? = null,
        videoOffer: VideoOfferRequestMessage? = null,
    ) {
        val request = ChatMessageTransientRequest(
            this.chatId,
            this.clientId,
            connectionIds = currentVisitors(),
            type = messageType.type,
            data = TelemedDataRequest(
                consultationId = telemedObjectId,
                requestId = callId,
                initiator = true,
                type = messageType.type,
                isHidden = withVideo?.not(),
                isMute = withAudio?.not(),
                setContentHint = setContentHint,
                dataChannels = dataChannels,
                videoTokenModel = VideoTokenModelRequest(
                    sdp = videoOffer?.sdp,
                    type = videoOffer?.type,
                    candidate = iceCandidate?.candidate,
                    sdpMid = iceCandidate?.sdpMid,
                    sdpMLineIndex = iceCandidate?.sdpMLineIndex
                ),
                sender = ChatMessageTransientSender(
                    this.chatId,
                    this.clientId,
                    currentSessionId()
                )
            )
        )
        Logger2.LoggerInstance.tag("WebRtcCall").log("Published transient message $messageType")
        // The request is handed to the chat API, and nothing is returned to the caller.
        this.chatHandler.sendTransientMessage(request)
    }
}
