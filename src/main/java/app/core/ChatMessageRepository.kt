/*
 * Keeps chat messages in two places: a persistent cache reached through CacheDao, converted by the
 * mapper in load, upload and update, and an in-memory map from key to message list published as a
 * MutableStateFlow. loadWithCallback rewrites one key's list while holding messagesMutex. fetch
 * records the calling coroutine's Job under a key, and delete cancels and drops that Job, both
 * while holding jobsMutex. The name this source reports is the account name, read afresh on each
 * call.
 */
package app.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ChatMessageRepository(
    private val chatMessageDao: CacheDao,
    private val chatMessageRequestCacheMapper: ChatMessageRequestCacheMapper,
    private val accountKmpRepository: AccountRepository2,
) : RemoteDataSource {

    private val messagesMutex = Mutex()
    /**
     * Every change swaps in a whole new map rather than mutating the current one, so collectors of
     * the flow see each update as a distinct value.
     */
    private val messagesByKey = MutableStateFlow<Map<String, List<ChatLocalEntity>>>(emptyMap())
    // Read when asked: the store outlives a sign-in, and its messages are the user signed in now.
    private val accountId: String get() = accountKmpRepository.name ?: ""

    override fun getStateStream(): MutableStateFlow<Map<String, List<ChatLocalEntity>>> = messagesByKey

    override fun getName(): String = accountId

    override suspend fun load(): List<ChatLocalEntity> {
        val messages = chatMessageDao.getAll()
        return messages.map { chatMessageRequestCacheMapper.toLocal(it) }
    }

    // RemoteDataSource.java takes the transform as a raw Function1: from a list of the key's
    // messages to the list that replaces it.
    @Suppress("UNCHECKED_CAST")
    override suspend fun loadWithCallback(key: String, transform: (Any?) -> Any?) {
        messagesMutex.withLock {
            // Copying, transforming and assigning all happen inside the lock, so two concurrent
            // callers cannot both read the old map and lose one update; a key with no entry passes
            // an empty mutable list to the transform.
            val messages = messagesByKey.value.toMutableMap()
            messages[key] =
                transform((messagesByKey.value.toMutableMap()[key] ?: listOf()).toMutableList()) as List<ChatLocalEntity>
            messagesByKey.value = messages
        }
    }

    override suspend fun update(id: String, message: String) {
        Logger.log("Removing $id, $message")
        // Removes the cached row matched by both id and message; nothing in memory is touched.
        chatMessageDao.delete(id, message)
    }

    private var deliveryJobs = MutableStateFlow<Map<String, Job>>(emptyMap())
    private val jobsMutex = Mutex()

    override suspend fun delete(message: String) {
        jobsMutex.withLock {
            val jobs = deliveryJobs.value.toMutableMap()
            // Cancels the Job that fetch registered under this key; when none is registered this
            // and the remove do nothing.
            jobs[message]?.cancel(CancellationException("message was delivered"))
            jobs.remove(message)
            deliveryJobs.value = jobs
        }
    }

    override suspend fun upload(message: ChatLocalEntity) {
        Logger.log("Saving ${message.id}, ${message.traceId}")
        chatMessageDao.insert(chatMessageRequestCacheMapper.toEntity(message))
    }

    override suspend fun fetch(key: String) {
        jobsMutex.withLock {
            // Stores the Job of the coroutine calling fetch, so delete can later cancel it; a
            // second fetch for the same key replaces the stored Job without cancelling the first.
            coroutineContext[Job]?.let { job ->
                val jobs = deliveryJobs.value.toMutableMap()
                jobs[key] = job
                deliveryJobs.value = jobs
            }
        }
    }
}
