package app.core

import com.core.team.chatdata.api.model.ChatRoom

/** The chat list screen's start: the user's [chats]. */
data class ChatListInitParams(val chats: List<ChatRoom>) : InitParams
