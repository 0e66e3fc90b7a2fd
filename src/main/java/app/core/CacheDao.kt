package app.core

/**
 * DAO of the chat messages that were not delivered yet (UndeliveredMessageTable).
 */
interface CacheDao {

    suspend fun getAll(): List<UndeliveredMessageTable>

    /**
     * An id of 0 lets SQLite assign the next id.
     */
    suspend fun insert(message: UndeliveredMessageTable)

    /**
     * Removes the messages of this chat that carry this trace id.
     */
    suspend fun delete(chatId: String, traceId: String)

    suspend fun deleteAll()
}
