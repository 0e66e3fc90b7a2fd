package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * The chat's messages kept on the device ([ChatMessageRepository]): those not delivered yet, by
 * chat session, and the delivery of each message sent, which [delete] ends once the hub echoed it.
 */
interface RemoteDataSource {
    /** The signed-in user's name, shown as the author of own messages. */
    val name: String

    /** The messages kept in memory, by key. */
    val config: StateFlow<Map<String, List<ChatLocalEntity>>>

    suspend fun load(): List<ChatLocalEntity>

    /** Replaces the messages under [key] with what [transform] makes of them. */
    suspend fun loadWithCallback(key: String, transform: (List<ChatLocalEntity>) -> List<ChatLocalEntity>)

    suspend fun update(id: String, message: String)

    /** Ends the delivery of the message [message] (its traceId): it arrived. */
    suspend fun delete(message: String)

    suspend fun upload(message: ChatLocalEntity)

    /** Records the calling coroutine as the delivery of the message [key] (its traceId). */
    suspend fun fetch(key: String)
}
