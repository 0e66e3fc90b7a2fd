package app.core

import com.core.team.chatdata.api.model.response.ChatMembersResponse
import com.core.team.chatdata.api.model.response.ChatNewTransientMessageEvent
import com.core.team.chatdata.api.model.response.ChatOperatorTypingResponse
import com.core.team.chatdata.api.model.response.SuggestionsResponse

/** The chat hub's events other than messages, as [ChatConnection] hands them on. */
sealed class ChatEvent2 : MessageEvent {
    /** A member joined (first is true) or left (false) a chat. */
    data class MemberEvent(val member: Pair<Boolean, ChatMembersResponse>) : ChatEvent2()

    data class TransientEvent(val event: ChatNewTransientMessageEvent) : ChatEvent2()

    /** An operator's routing session of the chat began. */
    data object RoutingStartedEvent : ChatEvent2()

    data object RoutingEndedEvent : ChatEvent2()

    /** A member started (isTyping true) or stopped typing. */
    data class TypingEvent(val typing: ChatOperatorTypingResponse, val isTyping: Boolean) : ChatEvent2()

    data class SuggestionsEvent(val suggestions: SuggestionsResponse) : ChatEvent2()
}
