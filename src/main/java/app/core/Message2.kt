/*
 * Models a chat message in three states: Sending for a locally created message, and Sent and
 * Received for messages whose id and time are passed in. All share id and sentAt, so mixed lists
 * can be keyed or ordered without checking the subtype. Each state has Text, Image and File
 * variants.
 */
package app.core

import android.net.Uri
import java.time.ZonedDateTime
import java.util.UUID

sealed class Message2(
    val id: String,
    val sentAt: ZonedDateTime,
) {
    /**
     * The id and time are made in this constructor, so every new instance, copy() included, gets a
     * fresh UUID and the current time; changing sendingStatus through copy() therefore yields a
     * different id.
     */
    sealed class Sending : Message2(
        id = UUID.randomUUID().toString(),
        sentAt = ZonedDateTime.now(),
    ) {
        enum class SendingStatus {
            SENDING,
            SENT,
            FAILED,
        }

        /**
         * As a data class, equals and hashCode use only text and sendingStatus, not id or sentAt,
         * so two sends of the same text with the same status compare equal.
         */
        data class Text(
            val text: String,
            val sendingStatus: SendingStatus = SendingStatus.SENDING,
        ) : Sending()

        data class Image(
            val fileUri: Uri,
            val sendingStatus: SendingStatus = SendingStatus.SENDING,
        ) : Sending()

        data class File(
            val fileUri: Uri,
            val sendingStatus: SendingStatus = SendingStatus.SENDING,
        ) : Sending()
    }

    sealed class Sent(
        id: String,
        sentAt: ZonedDateTime,
    ) : Message2(
        id = id,
        sentAt = sentAt,
    ) {
        /**
         * messageId and messageSendDateTime are passed up as id and sentAt, so the same values are
         * readable under both names.
         */
        data class Text(
            val messageId: String,
            val messageSendDateTime: ZonedDateTime,
            val text: String,
        ) : Sent(
            id = messageId,
            sentAt = messageSendDateTime,
        )

        data class Image(
            val messageId: String,
            val messageSendDateTime: ZonedDateTime,
            val fileId: String,
            val fileName: String,
            val url: String,
        ) : Sent(
            id = messageId,
            sentAt = messageSendDateTime,
        )

        data class File(
            val messageId: String,
            val messageSendDateTime: ZonedDateTime,
            val url: String,
            val fileId: String,
            val fileName: String,
            val fileSize: Int?,
        ) : Sent(
            id = messageId,
            sentAt = messageSendDateTime,
        )

    }

    sealed class Received(
        id: String,
        sentAt: ZonedDateTime,
    ) : Message2(
        id = id,
        sentAt = sentAt,
    ) {
        data class Text(
            val messageId: String,
            val messageSendDateTime: ZonedDateTime,
            val text: String,
        ) : Received(
            id = messageId,
            sentAt = messageSendDateTime,
        )

        data class Image(
            val messageId: String,
            val messageSendDateTime: ZonedDateTime,
            val url: String,
            val fileId: String,
            val fileName: String,
        ) : Received(
            id = messageId,
            sentAt = messageSendDateTime,
        )

        data class File(
            val messageId: String,
            val messageSendDateTime: ZonedDateTime,
            val url: String,
            val fileId: String,
            val fileName: String,
            val fileSize: Int?,
        ) : Received(
            id = messageId,
            sentAt = messageSendDateTime,
        )
    }
}
