/*
 * Maps one chat room from renchat JSON, with its owner and client list built from the participant
 * record.
 */
package ru.dranenix.sdk.budu_sdk.impl.api.budu_renchat.objects

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable except unreadMessages, which is read from the key "messagesUnread". That
 * Int maps to a primitive, so if Gson finds no such key it stays 0 rather than null.
 */
data class ChatRoomBuduRenchatApiObject(
        @SerializedName("chatId")
        val chatId: String?,
        @SerializedName("issueNumber")
        val issueNumber: String?,
        @SerializedName("clients")
        val clients: List<ChatClientBuduRenchatApiObject>?,
        @SerializedName("creationDate")
        val creationDate: String?,
        @SerializedName("lastRead")
        val lastRead: String?,
        @SerializedName("owner")
        val owner: ChatClientBuduRenchatApiObject?,
        @SerializedName("status")
        val status: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("messagesUnread")
        val unreadMessages: Int
)
