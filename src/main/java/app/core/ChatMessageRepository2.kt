/*
 * Loads a chat's messages from before a given time through the injected API and converts each
 * returned item with the injected mapper, fulfilling the BatchUploader contract. The requested
 * direction is first translated into the string form the API call takes.
 */
package app.core

import java.time.ZonedDateTime

class ChatMessageRepository2(
    private val buduRenchatApi: AccountInfo,
    private val chatMessageMapper: ProgressTracker
) : BatchUploader {

    override suspend fun getMessages(
        chatId: String,
        beforeDateTime: ZonedDateTime,
        limit: Int,
        direction: BatchUploader.Direction
    ): List<ChatMessage> {
        // The API call and the mapping both run on the background dispatcher; a null answer is no
        // messages.
        return CoroutineLauncher.withContext(AppDispatchers.background()) {
            buduRenchatApi
                .getMessages(
                    chatId,
                    beforeDateTime,
                    limit,
                    direction.toApiDirection()
                )
                .orEmpty()
                .map { chatMessageMapper.map(it) }
        }
    }

    /**
     * NONE sends no direction to the API, while UP sends "Up"; because this when has no else
     * branch, adding a Direction constant will not compile until it gets a case here.
     */
    private fun BatchUploader.Direction.toApiDirection(): String? = when (this) {
        BatchUploader.Direction.NONE -> null
        BatchUploader.Direction.UP -> "Up"
    }
}
