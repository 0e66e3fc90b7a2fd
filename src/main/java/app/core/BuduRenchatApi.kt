/*
 * Declares the SDK chat service's calls, which Retrofit turns into requests: the chat rooms of one
 * user and one chat's messages. Both return nullable lists, so callers must handle null as well as
 * empty.
 */
package app.core

import java.time.ZonedDateTime
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.dranenix.sdk.budu_sdk.impl.api.budu_renchat.objects.ChatMessageBuduRenchatApiObject
import ru.dranenix.sdk.budu_sdk.impl.api.budu_renchat.objects.ChatRoomBuduRenchatApiObject

interface BuduRenchatApi {

    /**
     * The query names keep the service's casing. getMessages pages by a timestamp in Skip, not by
     * a count.
     */
    @GET("v2/chats")
    suspend fun getChats(
        @Query("OnlyActive") onlyActive: Boolean,
        @Query("userId") userId: String
    ): List<ChatRoomBuduRenchatApiObject>?

    @GET("v2/messages/{chatId}")
    suspend fun getMessages(
        @Path("chatId") chatId: String,
        @Query("Skip") skip: ZonedDateTime?,
        @Query("Take") take: Int,
        @Query("Direction") direction: String?
    ): List<ChatMessageBuduRenchatApiObject>?

}
