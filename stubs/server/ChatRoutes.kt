// Chat hub routes of the backend stand-in (see BackendStub.kt): the app's live chat connection
// ("{baseUrl}/renchat/v2/chat", a SignalR hub) over SignalR's long-polling transport, with the
// chats kept in memory. POST .../negotiate opens a connection for the bearer's user; POST ?id=
// takes the client's records (the handshake, then invocations); GET ?id= is the long poll that
// returns what the hub sends the client (held until there is something, or up to POLL_SECONDS);
// DELETE ?id= ends the connection. Records are JSON objects each followed by 0x1E.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * One client connection of the hub: what waits for its next poll, and the access token it was
 * opened with ([bearer]), which it keeps for its life as a real access token stays valid until it
 * expires, though the session was renewed since.
 */
class HubClient(val token: String, val userId: String, val bearer: String? = null) {
    val outbox = LinkedBlockingQueue<String>()

    @Volatile
    var handshaken = false

    @Volatile
    var closed = false
}

/**
 * A chat: its members (user ids), its messages as they were echoed, the transient messages sent
 * in it (as they came, e.g. a call's "rtc-cancel"), and who read up to which.
 */
class ChatRoom(val id: String) {
    val members: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
    val messages: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())
    val transients: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())
    val lastRead = ConcurrentHashMap<String, String>()
}

class ChatState {
    /** Connection token -> connection. */
    val clients = ConcurrentHashMap<String, HubClient>()
    val chats = ConcurrentHashMap<String, ChatRoom>()

    fun chat(chatId: String): ChatRoom = chats.getOrPut(chatId) { ChatRoom(chatId) }

    /** Calls the client method [target] with [argument] on every open connection of [userIds]. */
    fun sendTo(userIds: Collection<String>, target: String, argument: JsonElement) {
        val record = JsonObject().apply {
            addProperty("type", 1)
            addProperty("target", target)
            add("arguments", JsonArray().apply { add(argument) })
        }.toString() + RS
        clients.values.filter { !it.closed && it.handshaken && it.userId in userIds }.forEach { it.outbox += record }
    }

    /** Sends to the chat's members other than [userId]. */
    fun sendToOthers(chatId: String, userId: String, target: String, argument: JsonElement) =
        sendTo(chat(chatId).members.toList() - userId, target, argument)

    fun join(chatId: String, userId: String) {
        if (chat(chatId).members.add(userId)) {
            sendToOthers(chatId, userId, "newMember", member(chatId, userId))
        }
    }

    fun leave(chatId: String, userId: String) {
        if (chat(chatId).members.remove(userId)) {
            sendToOthers(chatId, userId, "lostMember", member(chatId, userId))
        }
    }

    /**
     * Stores a message [userId] posted to [chatId] (the app's ChatMessageRequest: message, type,
     * traceId, responseMessageId, data) and sends it to every member, the sender too: the sender's
     * app knows its message by the traceId it gave. The poster becomes a member of the chat.
     */
    fun post(chatId: String, userId: String, request: JsonObject): JsonObject {
        val room = chat(chatId)
        room.members += userId
        val now = ZonedDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val message = JsonObject().apply {
            addProperty("messageId", UUID.randomUUID().toString())
            addProperty("chatId", chatId)
            addProperty("clientId", userId)
            for (key in listOf("message", "type", "traceId", "responseMessageId", "data")) {
                request.get(key)?.takeUnless { it.isJsonNull }?.let { add(key, it) }
            }
            if (!has("type")) addProperty("type", "Text")
            addProperty("creationDate", now)
            addProperty("updateDate", now)
        }
        room.messages += message
        sendTo(room.members.toList(), "newMessage", message)
        return message
    }

    /** Ends a connection: its poll returns 204, and its user leaves the chats it has no other connection for. */
    fun close(client: HubClient) {
        if (client.closed) return
        client.closed = true
        clients.remove(client.token)
        client.outbox += CLOSED
        if (clients.values.none { it.userId == client.userId }) {
            chats.values.filter { client.userId in it.members }.forEach { leave(it.id, client.userId) }
        }
    }

    companion object {
        const val RS = "\u001e"
        const val CLOSED = "closed"

        fun member(chatId: String, userId: String) = JsonObject().apply {
            addProperty("chatId", chatId)
            addProperty("clientId", userId)
        }
    }
}

private val chatStates = WeakHashMap<StubState, ChatState>()

val StubState.chat: ChatState
    get() = synchronized(chatStates) { chatStates.getOrPut(this) { ChatState() } }

object ChatRoutes {
    const val HUB = "/api/renchat/v2/chat"
    private const val POLL_SECONDS = 20L

    fun register(stub: BackendStub) {
        val chats = stub.state.chat

        /** The connection of ?id=, which must be the bearer's own. */
        fun client(call: Call): HubClient {
            val client = chats.clients[call.query["id"]] ?: throw StubError(404, "No such connection")
            if (client.bearer != null && call.headers["authorization"]?.removePrefix("Bearer ") == client.bearer) return client
            if (call.user().userId != client.userId) throw StubError(403, "Not your connection")
            return client
        }

        stub.route("POST", "$HUB/negotiate") { call ->
            val user = call.user()
            val client = HubClient(UUID.randomUUID().toString(), user.userId, call.headers["authorization"]?.removePrefix("Bearer "))
            chats.clients[client.token] = client
            stub.log("chat: ${user.userId} connects")
            Reply.json(
                mapOf(
                    "negotiateVersion" to 1,
                    "connectionId" to client.token,
                    "connectionToken" to client.token,
                    "availableTransports" to listOf(
                        mapOf("transport" to "LongPolling", "transferFormats" to listOf("Text")),
                    ),
                ),
            )
        }

        stub.route("POST", HUB) { call ->
            val client = client(call)
            for (record in call.body.split(ChatState.RS).filter { it.isNotBlank() }) {
                val message = JsonParser.parseString(record).asJsonObject
                if (!client.handshaken) {
                    val protocol = message.get("protocol")?.asString
                    if (protocol == "json") {
                        client.handshaken = true
                        client.outbox += "{}" + ChatState.RS
                    } else {
                        client.outbox += """{"error":"The protocol '$protocol' is not supported."}""" + ChatState.RS
                    }
                    continue
                }
                when (message.get("type")?.asInt) {
                    1 -> invoke(stub, chats, client, message)
                    7 -> chats.close(client)
                }
            }
            Reply(200, "", "text/plain")
        }

        // The long poll: what waits for the client, or after POLL_SECONDS nothing; 204 once closed.
        stub.route("GET", HUB, held = true) { call ->
            val client = client(call)
            val first = client.outbox.poll(POLL_SECONDS, TimeUnit.SECONDS)
            val records = mutableListOf<String>()
            if (first != null) records += first
            client.outbox.drainTo(records)
            if (ChatState.CLOSED in records) {
                Reply(204, "", "text/plain")
            } else {
                Reply(200, records.joinToString(""), "text/plain")
            }
        }

        stub.route("DELETE", HUB) { call ->
            chats.close(client(call))
            Reply(202, "", "text/plain")
        }
    }

    /** A hub method the client called, with its first argument. */
    private fun invoke(stub: BackendStub, chats: ChatState, client: HubClient, message: JsonObject) {
        val target = message.get("target").asString
        val argument = message.getAsJsonArray("arguments")?.firstOrNull()?.takeIf { it.isJsonObject }?.asJsonObject
            ?: JsonObject()
        val chatId = argument.get("chatId")?.takeUnless { it.isJsonNull }?.asString
        val userId = client.userId
        val type = argument.get("type")?.takeUnless { it.isJsonNull }?.asString
        stub.log("chat: $userId calls $target ${chatId.orEmpty()}" + type?.let { " ($it)" }.orEmpty())
        if (CallRoutes.invoke(stub, chats, client, target, argument)) return
        if (chatId.isNullOrEmpty()) return
        when (target) {
            "joinChat" -> chats.join(chatId, userId)
            "leaveChat" -> chats.leave(chatId, userId)
            "postMessage" -> chats.post(chatId, userId, argument)
            // The user opens the chat to a queue (the app's ChatOpenRequest: chatId, message,
            // queueName): the user joins, a message given is posted, and the members learn it is open.
            "openChat" -> {
                chats.join(chatId, userId)
                argument.get("message")?.takeUnless { it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }
                    ?.let { chats.post(chatId, userId, JsonObject().apply { addProperty("message", it) }) }
                chats.sendTo(chats.chat(chatId).members.toList(), "chatOpened", ChatState.member(chatId, userId))
            }
            // Not stored with the messages: kept apart and handed on to the chat's other members as it came.
            "postMessage/transient" -> {
                chats.chat(chatId).transients += argument
                chats.sendToOthers(
                    chatId, userId, "newMessage/transient",
                    argument.deepCopy().apply { if (!has("clientId") || get("clientId").isJsonNull) addProperty("clientId", userId) },
                )
            }
            "confirmRead" -> {
                val messageId = argument.get("messageId")?.takeUnless { it.isJsonNull }?.asString ?: return
                chats.chat(chatId).lastRead[userId] = messageId
                chats.sendToOthers(chatId, userId, "updateLastRead", ChatState.member(chatId, userId).apply {
                    addProperty("messageId", messageId)
                })
            }
            "startTyping" -> chats.sendToOthers(chatId, userId, "typingStarted", ChatState.member(chatId, userId))
            "stopTyping" -> chats.sendToOthers(chatId, userId, "typingStopped", ChatState.member(chatId, userId))
        }
    }
}
