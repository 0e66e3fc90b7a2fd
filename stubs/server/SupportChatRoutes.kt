// Support chat REST routes of the backend stand-in (see BackendStub.kt): the app's ChatApi over the
// chats the hub keeps (ChatRoutes.kt, stub.state.chat). GET renchat/v2/chats lists the bearer's
// chats, opening the user's support chat on first call (SupportChatFinder picks the one of type
// "Support"); GET renchat/v2/messages/{chatId} is a chat's history (Skip: a creation time as the
// cursor, Take: how many, Direction "Up": those older than Skip, none: those newer); .../unread the
// messages of others after the user's last read one (confirmRead on the hub); PATCH
// renchat/v3/Messages/{messageId}/RemoveByClient removes the user's own message.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** What the REST side knows of a chat beyond the hub's room: its kind, owner and issue number. */
class ChatInfo(val chatId: String, val type: String, val owner: String, val issueNumber: String, val creationDate: String)

class SupportChatState {
    /** Chat id -> what the chat is. */
    val infos = ConcurrentHashMap<String, ChatInfo>()

    /** User id -> the id of the user's support chat. */
    val supportChats = ConcurrentHashMap<String, String>()

    private val issues = AtomicInteger(0)

    /** The user's support chat, opened (with the user as its member) on first use. */
    fun supportChat(chats: ChatState, userId: String): ChatInfo {
        val chatId = supportChats.getOrPut(userId) {
            val id = UUID.randomUUID().toString()
            infos[id] = ChatInfo(id, SUPPORT, userId, "SUP-%05d".format(issues.incrementAndGet()), now())
            id
        }
        chats.chat(chatId).members += userId
        return infos.getValue(chatId)
    }

    companion object {
        const val SUPPORT = "Support"

        fun now(): String = ZonedDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }
}

private val supportChatStates = WeakHashMap<StubState, SupportChatState>()

val StubState.supportChat: SupportChatState
    get() = synchronized(supportChatStates) { supportChatStates.getOrPut(this) { SupportChatState() } }

object SupportChatRoutes {
    private const val CHATS = "/api/renchat/v2/chats"
    private const val MESSAGES = "/api/renchat/v2/messages/{chatId}"

    fun register(stub: BackendStub) {
        val chats = stub.state.chat
        val support = stub.state.supportChat
        SupportTaskRoutes.register(stub)

        /** The chat of {chatId}, which the bearer must be a member of. */
        fun room(call: Call, userId: String): ChatRoom {
            val room = chats.chats[call.params["chatId"]] ?: throw StubError(404, "No such chat")
            if (userId !in room.members) throw StubError(403, "Not your chat")
            return room
        }

        stub.route("GET", CHATS) { call ->
            val userId = call.user().userId
            call.query["userId"]?.takeIf { it.isNotEmpty() && it != userId }?.let { throw StubError(403, "Not your chats") }
            support.supportChat(chats, userId)
            // Chats are never closed here, so OnlyActive changes nothing.
            val list = JsonArray()
            chats.chats.values.filter { userId in it.members }.forEach { room ->
                val info = support.infos[room.id]
                list.add(JsonObject().apply {
                    addProperty("chatId", room.id)
                    addProperty("issueNumber", info?.issueNumber)
                    add("clients", JsonArray().apply { room.members.forEach { add(client(it)) } })
                    addProperty("creationDate", info?.creationDate ?: room.messages.firstOrNull()?.get("creationDate")?.asString)
                    addProperty("lastRead", room.lastRead[userId])
                    add("owner", client(info?.owner ?: userId))
                    addProperty("status", "Active")
                    addProperty("type", info?.type)
                    addProperty("messagesUnread", unread(room, userId).size)
                })
            }
            Reply.json(list)
        }

        stub.route("GET", MESSAGES) { call ->
            val room = room(call, call.user().userId)
            val skip = call.query["Skip"]?.takeIf { it.isNotEmpty() }?.let(ZonedDateTime::parse)
            val take = call.query["Take"]?.toIntOrNull() ?: Int.MAX_VALUE
            val up = call.query["Direction"].equals("Up", ignoreCase = true)
            val all = synchronized(room.messages) { room.messages.toList() }
            val page = when {
                skip == null -> all.takeLast(take)
                up -> all.filter { created(it).isBefore(skip) }.takeLast(take)
                else -> all.filter { created(it).isAfter(skip) }.take(take)
            }
            Reply.json(JsonArray().apply { page.forEach { add(response(it)) } })
        }

        stub.route("GET", "$MESSAGES/unread") { call ->
            val userId = call.user().userId
            val room = room(call, userId)
            Reply.json(JsonArray().apply { unread(room, userId).forEach { add(response(it)) } })
        }

        stub.route("PATCH", "/api/renchat/v3/Messages/{messageId}/RemoveByClient") { call ->
            val userId = call.user().userId
            val messageId = call.params["messageId"]
            val room = chats.chats.values.firstOrNull { room ->
                synchronized(room.messages) { room.messages.any { it.get("messageId")?.asString == messageId } }
            } ?: throw StubError(404, "No such message")
            synchronized(room.messages) {
                val message = room.messages.first { it.get("messageId")?.asString == messageId }
                if (message.get("clientId")?.asString != userId) throw StubError(403, "Not your message")
                room.messages.remove(message)
            }
            stub.log("chat: $userId removes $messageId")
            Reply(200, "")
        }
    }

    private fun created(message: JsonObject): ZonedDateTime = ZonedDateTime.parse(message.get("creationDate").asString)

    /** The messages of others after the one [userId] last read (all of them if none was read). */
    private fun unread(room: ChatRoom, userId: String): List<JsonObject> {
        val all = synchronized(room.messages) { room.messages.toList() }
        val lastRead = room.lastRead[userId]
        val after = all.indexOfFirst { it.get("messageId")?.asString == lastRead }
        return all.drop(after + 1).filter { it.get("clientId")?.asString != userId }
    }

    private fun client(userId: String) = JsonObject().apply { addProperty("clientId", userId) }

    /** A stored hub message as the REST side sends it (ChatMessageResponse: the sender under "client"). */
    private fun response(message: JsonObject) = message.deepCopy().apply {
        remove("clientId")?.let { add("client", client(it.asString)) }
    }
}
