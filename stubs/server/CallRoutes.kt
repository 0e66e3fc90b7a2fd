// Video call signalling of the backend stand-in's chat hub (see ChatRoutes.kt): the call's published
// messages (the app's "publishMessage", ChatPublishMessageRequest: data {type, sender {chatId,
// clientId}}, route "vcm"). "enter" joins the caller to the chat and answers it with its session
// (its connection id) and the ICE servers (none here); "get-visitors" answers with the chat's other
// open connections ("active-visitors"); "hangup" is handed on to the chat's other members. The
// call's transient messages (offer, answer, ICE candidates, media props, "rtc-cancel") go through the
// hub's "postMessage/transient" like any other.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object CallRoutes {

    /** Handles [target] when it is a call's published message; false for any other hub method. */
    fun invoke(stub: BackendStub, chats: ChatState, client: HubClient, target: String, argument: JsonObject): Boolean {
        if (target != "publishMessage") return false
        val data = argument.getAsJsonObject("data") ?: return true
        val type = data.get("type")?.takeUnless { it.isJsonNull }?.asString ?: return true
        val chatId = data.getAsJsonObject("sender")?.get("chatId")?.takeUnless { it.isJsonNull }?.asString ?: return true
        val userId = client.userId
        stub.log("call: $userId publishes $type $chatId")
        when (type) {
            "enter" -> {
                chats.join(chatId, userId)
                reply(client, transient(chatId, "vcm", "enter", sender(chatId, userId, client.token)).apply {
                    getAsJsonObject("data").add("iceservers", JsonArray())
                })
            }
            "get-visitors" -> {
                val others = chats.chat(chatId).members.toList() - userId
                val visitors = JsonArray().apply {
                    chats.clients.values.filter { it.userId in others && it.handshaken && !it.closed }.forEach {
                        add(JsonObject().apply {
                            addProperty("clientId", it.userId)
                            addProperty("connectionId", it.token)
                            addProperty("type", 1)
                        })
                    }
                }
                reply(client, transient(chatId, "vcm", "active-visitors", sender(chatId, userId, client.token)).apply {
                    getAsJsonObject("data").add("activvisitors", visitors)
                })
            }
            "hangup" -> {
                val message = transient(chatId, userId, "hangup", sender(chatId, userId, client.token))
                chats.chat(chatId).transients += message
                chats.sendToOthers(chatId, userId, "newMessage/transient", message)
            }
        }
        return true
    }

    private fun sender(chatId: String, userId: String, connectionId: String) = JsonObject().apply {
        addProperty("chatId", chatId)
        addProperty("clientId", userId)
        addProperty("connectionId", connectionId)
    }

    /** A transient message of [chatId] from [clientId], its type given in the envelope and in its data. */
    private fun transient(chatId: String, clientId: String, type: String, sender: JsonObject) = JsonObject().apply {
        addProperty("chatId", chatId)
        addProperty("clientId", clientId)
        addProperty("type", type)
        add("data", JsonObject().apply {
            addProperty("type", type)
            add("sender", sender)
        })
    }

    /** Calls the app's "newMessage/transient" on [client]'s connection only. */
    private fun reply(client: HubClient, message: JsonObject) {
        client.outbox += JsonObject().apply {
            addProperty("type", 1)
            addProperty("target", "newMessage/transient")
            add("arguments", JsonArray().apply { add(message) })
        }.toString() + ChatState.RS
    }
}
