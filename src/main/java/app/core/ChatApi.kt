/*
 * Retrofit service of suspend chat endpoints, so each must be called from a coroutine and each
 * call is one HTTP request. The endpoints read paged and unread messages, list chat rooms, fetch
 * and choose user chat options, send an offline medical dialog body, and remove a message on the
 * client's behalf.
 */
package app.core

import com.core.team.chatdata.api.model.ChatMessageResponse
import com.core.team.chatdata.api.model.ChatRoom
import com.core.team.chatdata.api.model.request.UserChatDialogBody
import com.core.team.chatdata.api.model.response.UserChatOptionsResponse

import java.time.ZonedDateTime

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ChatApi {
    /**
     * Skip is a timestamp, not a count, so pages are anchored on message time. Take and Direction
     * are sent as given, and Retrofit leaves out any query parameter whose value is null.
     */
    @GET("renchat/v2/messages/{chatId}")
    suspend fun getMessages(
        @Path("chatId") chatId: String?,
        @Query("Skip") skip: ZonedDateTime?,
        @Query("Take") take: Int?,
        @Query("Direction") direction: String?
    ): List<ChatMessageResponse>

    @GET("renchat/v2/messages/{chatId}/unread")
    suspend fun getUnreadMessages(@Path("chatId") chatId: String?): List<ChatMessageResponse>

    @GET("renchat/v2/chats")
    suspend fun getChats(
        @Query("OnlyActive") onlyActive: Boolean?,
        @Query("userId") userId: String?
    ): List<ChatRoom>

    @GET("MobileApiGateway/v1/UserChat/options")
    suspend fun getOptions(): UserChatOptionsResponse

    @POST("MobileApiGateway/v1/UserChat/chooseOption")
    suspend fun chooseOption(@Query("optionCode") optionCode: String)

    @POST("MobileApiGateway/v1/UserChat/drOfflineMed")
    suspend fun sendOfflineMed(@Body dialogBody: UserChatDialogBody)

    @PATCH("renchat/v3/Messages/{messageId}/RemoveByClient")
    suspend fun removeMessage(@Path("messageId") messageId: String)
}
