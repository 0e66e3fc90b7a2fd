/*
 * Converts an SDK chat room object into the app's ChatRoom, and hands each client and the owner to
 * ChatClientMapper.
 */
package app.core

import ru.dranenix.sdk.budu_sdk.impl.api.budu_renchat.objects.ChatRoomBuduRenchatApiObject

class ChatRoomMapper(private val chatClientMapper: ChatClientMapper) {

    fun mapRoom(chatRoomBuduRenchatApiObject: ChatRoomBuduRenchatApiObject): ChatRoom {
        // A missing string field becomes an empty string. A missing clients list or owner stays
        // null, and unreadMessages passes through unchanged.
        return ChatRoom(
            chatRoomBuduRenchatApiObject.chatId ?: "",
            chatRoomBuduRenchatApiObject.issueNumber ?: "",
            chatRoomBuduRenchatApiObject.clients?.map { chatClientMapper.mapClient(it) },
            chatRoomBuduRenchatApiObject.creationDate ?: "",
            chatRoomBuduRenchatApiObject.lastRead ?: "",
            chatRoomBuduRenchatApiObject.owner?.let { chatClientMapper.mapClient(it) },
            chatRoomBuduRenchatApiObject.status ?: "",
            chatRoomBuduRenchatApiObject.type ?: "",
            chatRoomBuduRenchatApiObject.unreadMessages
        )
    }

}
