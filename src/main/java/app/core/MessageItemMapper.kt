/*
 * Turns domain chat messages into display items on the IO dispatcher, choosing one builder per
 * message subtype and adding an end-of-history marker after the mapped items. Outgoing messages
 * still being sent get a status taken from their sending status, and their delete hook calls
 * onOpen with that message. Received images and files, and sent images and files, get a click hook
 * that calls onClose with that message. File items ask the file helper for name, extension, size
 * or a temp file to choose a download state, and all items share the size and time formatters
 * below.
 */
package app.core

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageItemMapper(
    private val fileRepository: FileHelper,
) {
    /**
     * One end-of-history marker is built per mapper, and that same instance is appended to every
     * list it returns.
     */
    private val cache = ChatMessage2.SystemEndOfHistory()
    /**
     * All mapping runs on Dispatchers.IO, so the file helper calls run there too; an empty list
     * returns just the marker.
     */
    suspend fun mapMessages(list: List<Message2>, onClose: (Message2) -> Unit,
                            onOpen: (Message2) -> Unit):
            List<ChatMessage2> = withContext(Dispatchers.IO) {
        list.map<Message2, ChatMessage2> {
            // Received and sent images and files wrap onClose in a lambda bound to the current
            // message, while items still being sent receive onOpen itself.
            when (it) {
                is Message2.Sending.Text -> mapOutgoingDocument(it, onOpen)
                is Message2.Sending.Image -> mapOutgoingPhoto(it, onOpen)
                is Message2.Sending.File -> mapOutgoingFile(it, onOpen)
                is Message2.Received.Text -> mapTextMessage(it)
                is Message2.Received.Image -> mapLinkMessage(it) { onClose(it) }
                is Message2.Received.File -> mapFileMessage(it) { onClose(it) }
                is Message2.Sent.Text -> mapTextSent(it)
                is Message2.Sent.Image -> mapLinkSent(it) { onClose(it) }
                is Message2.Sent.File -> mapFileSent(it) { onClose(it) }
            }
        } + cache
    }

    /**
     * A fileName with no dot gives the whole name and an empty extension. For
     * "report.pdf" this gives "report" and ".pdf"; a null fileSize leaves the size null.
     */
    private suspend fun mapFileMessage(message: Message2.Received.File, callback: () -> Unit) =
        ChatMessage2.IncomingFile(message.id,
            message.fileName.let { it.substringBeforeLast('.') },
            message.fileName.let { if ('.' in it) it.substring(it.lastIndexOf('.')) else "" },
            message.fileSize?.let(::formatSize), message.sentAt.formatTime(),
            if (fileRepository.createTmpFileAsync(message.fileId, message.fileName) != null) ChatMessage2.DownloadState.NotStarted
            else ChatMessage2.DownloadState.Downloaded,
            callback)

    /**
     * Uses the remote url, unlike the sending image below, which shows the local fileUri.
     */
    private suspend fun mapLinkMessage(message: Message2.Received.Image, callback: () -> Unit) =
        ChatMessage2.IncomingImage(message.id, message.url, message.sentAt.formatTime(), callback)

    private suspend fun mapTextMessage(message: Message2.Received.Text) =
        ChatMessage2.IncomingText(message.id, message.text, message.sentAt.formatTime())

    /**
     * Name, extension and size all come from the file helper by URI, the extension gets its
     * leading dot added here, and the download state is fixed to Downloaded.
     */
    private suspend fun mapOutgoingFile(message: Message2.Sending.File, onOpen: (Message2) -> Unit) =
        ChatMessage2.OutputFile(message.id,
            fileRepository.getFileName(message.fileUri, false),
            ".${fileRepository.getExtension(message.fileUri)}",
            formatSize(fileRepository.getFileSize(message.fileUri)),
            message.sentAt.formatTime(), ChatMessage2.DownloadState.Downloaded,
            when(message.sendingStatus) {
                // SENDING and SENT keep their names, and FAILED maps to SEND_FAILED; the same
                // mapping appears in the two builders below.
                Message2.Sending.SendingStatus.SENDING -> ChatMessage2.SendStatus.SENDING
                Message2.Sending.SendingStatus.SENT -> ChatMessage2.SendStatus.SENT
                Message2.Sending.SendingStatus.FAILED -> ChatMessage2.SendStatus.SEND_FAILED
            }, onClick = { }, onDelete = { onOpen(message) }, onSendRetry = { })

    private suspend fun mapOutgoingPhoto(message: Message2.Sending.Image, onOpen: (Message2) -> Unit) =
        ChatMessage2.OutputImage(message.id, message.fileUri, message.sentAt.formatTime(),
            when (message.sendingStatus) {
                Message2.Sending.SendingStatus.SENDING -> ChatMessage2.SendStatus.SENDING
                Message2.Sending.SendingStatus.SENT -> ChatMessage2.SendStatus.SENT
                Message2.Sending.SendingStatus.FAILED -> ChatMessage2.SendStatus.SEND_FAILED
            }, onClick = { }, onDelete = { onOpen(message) }, onSendRetry = { })

    private suspend fun mapOutgoingDocument(message: Message2.Sending.Text, onOpen: (Message2) -> Unit) =
        ChatMessage2.OutputText(message.id, message.text, message.sentAt.formatTime(),
            when (message.sendingStatus) {
                Message2.Sending.SendingStatus.SENDING -> ChatMessage2.SendStatus.SENDING
                Message2.Sending.SendingStatus.SENT -> ChatMessage2.SendStatus.SENT
                Message2.Sending.SendingStatus.FAILED -> ChatMessage2.SendStatus.SEND_FAILED
            }, onDelete = { onOpen(message) }, onSendRetry = { })

    /**
     * Name and extension split at the last dot, as for received files; a non-null temp file gives
     * NotStarted, a null one gives Downloaded, and the status is always SENT.
     */
    private suspend fun mapFileSent(message: Message2.Sent.File, callback: () -> Unit) =
        ChatMessage2.OutputFile(message.id,
            message.fileName.let { it.substringBeforeLast('.') },
            message.fileName.let { if ('.' in it) it.substring(it.lastIndexOf('.')) else "" },
            message.fileSize?.let(::formatSize), message.sentAt.formatTime(),
            if (fileRepository.createTmpFileAsync(message.fileId, message.fileName) != null) ChatMessage2.DownloadState.NotStarted
            else ChatMessage2.DownloadState.Downloaded, ChatMessage2.SendStatus.SENT, callback)

    private suspend fun mapLinkSent(message: Message2.Sent.Image, onClick: () -> Unit) =
        ChatMessage2.OutputImage(message.id, message.url, message.sentAt.formatTime(),
            ChatMessage2.SendStatus.SENT, onClick = onClick)

    private suspend fun mapTextSent(message: Message2.Sent.Text) =
        ChatMessage2.OutputText(message.id, message.text, message.sentAt.formatTime(),
            ChatMessage2.SendStatus.SENT)

    /**
     * Thresholds are checked from largest down: 1536 gives "1.50 Кб", 1048576 gives "1.00 Мб", and
     * 512 gives "512 байт". The decimal separator follows the default locale.
     */
    fun formatSize(bytes: Int) = when {
        bytes >= 1048576 -> "${"%.2f".format(bytes.toFloat() / 1048576)} Мб"
        bytes >= 1024 -> "${"%.2f".format(bytes.toFloat() / 1024)} Кб"
        else -> "$bytes байт"
    }

    /**
     * Keeps only the 24-hour hour and minute of the value's own zone, so 14:05:30 becomes "14:05".
     */
    fun ZonedDateTime.formatTime() = format(DateTimeFormatter.ofPattern("HH:mm"))

    companion object
}
