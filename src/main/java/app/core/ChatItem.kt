package app.core

import com.core.team.chatdata.api.model.SuggestionRemoteModel
import java.time.ZonedDateTime

/** One message of a chat's list: the message ([model]) and how far it got ([status]). */
interface ChatItem {
    val model: ChatMessageDomainModel

    val status: DeliveryStatus

    /** When the message was written (its model's creation date). */
    val time: ZonedDateTime? get() = model.creationDate

    /** The same item with another [status]; the item itself stays. */
    fun withStatus(status: DeliveryStatus): ChatItem

    /** Answers the operator offers with this message. */
    val suggestions: List<SuggestionRemoteModel>? get() = null
}

/** A chat item with a file ([model]'s data), which a tap downloads ([fileModel]) and opens. */
interface ChatEvent : ChatItem {
    val chatId: String get() = model.chatId
    val traceId: String get() = model.traceId
    val fileModel: DownloadedFile?

    /** The same item with [progress] in its file's size. */
    fun withProgress(progress: Int?): ChatEvent

    override fun withStatus(status: DeliveryStatus): ChatEvent

    /** The same item with its downloaded file. */
    fun withFileModel(fileModel: DownloadedFile?): ChatEvent
}

/** Where a message is: on its way, delivered, or not sent (to send again or remove). */
enum class DeliveryStatus {
    UPLOAD_IN_PROGRESS,
    DOWNLOAD_IN_PROGRESS,
    DELIVERED,
    UNDELIVERED,
    SHOW_ERROR_OPTION,
}

/** A chat message's kind, after the wire's "type". */
enum class MessageType2 {
    Text,
    File,
    Dialogue,
    RemovedByClient,
}

/** A text message of the operator or a doctor, with the answers it offers. */
data class ChatOperatorItem(
    override val model: ChatMessageDomainModel,
    override val status: DeliveryStatus = DeliveryStatus.DELIVERED,
    override val suggestions: List<SuggestionRemoteModel>? = null,
) : ChatItem {
    override fun withStatus(status: DeliveryStatus): ChatItem = copy(status = status)
}

/** A file the operator or a doctor sent. */
data class ChatOperatorFileItem(
    override val model: ChatMessageDomainModel,
    override val fileModel: DownloadedFile?,
    override val status: DeliveryStatus,
) : ChatEvent {
    override fun withProgress(progress: Int?): ChatEvent = copy(model = model.copy(data = model.data?.copy(size = progress)))

    override fun withStatus(status: DeliveryStatus): ChatEvent = copy(status = status)

    override fun withFileModel(fileModel: DownloadedFile?): ChatEvent = copy(fileModel = fileModel)
}

/** A picture the user sent. */
data class ChatOwnImageItem(
    override val model: ChatMessageDomainModel,
    override val fileModel: DownloadedFile?,
    override val status: DeliveryStatus,
) : ChatEvent {
    override fun withProgress(progress: Int?): ChatEvent = copy(model = model.copy(data = model.data?.copy(size = progress)))

    override fun withStatus(status: DeliveryStatus): ChatEvent = copy(status = status)

    override fun withFileModel(fileModel: DownloadedFile?): ChatEvent = copy(fileModel = fileModel)
}

/** A picture the operator or a doctor sent. */
data class ChatOperatorImageItem(
    override val model: ChatMessageDomainModel,
    override val fileModel: DownloadedFile?,
    override val status: DeliveryStatus,
) : ChatEvent {
    override fun withProgress(progress: Int?): ChatEvent = copy(model = model.copy(data = model.data?.copy(size = progress)))

    override fun withStatus(status: DeliveryStatus): ChatEvent = copy(status = status)

    override fun withFileModel(fileModel: DownloadedFile?): ChatEvent = copy(fileModel = fileModel)
}
