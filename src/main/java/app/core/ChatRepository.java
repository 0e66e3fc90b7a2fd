package app.core;

import android.net.Uri;

import java.time.ZonedDateTime;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Chat data access. Methods that take a Continuation are suspending calls in compiled form, and
 * their results arrive through that continuation.
 */
public interface ChatRepository {
    ChatType getSession();

    void setSession(final ChatType value);

    String getToken();

    void setToken(final String value);

    void setListener(final ChatListener listener);

    Object sendRequest(final ChatEvent event,
                       final Continuation completion);

    Object createChat(final String ailment, final String language,
                      final Continuation completion);

    void updateTitle(final String newTitle, final String chatId);

    Object sendMessage(final String content, final DocumentDomainModel documentModel,
                       final String chatId, boolean messagePreview, final String messageFinished,
                       final Continuation completion);

    Object fetchChats(final Continuation completion);

    Object fetchMessagesSince(final ZonedDateTime date, final String chatId,
                              final Continuation completion);

    Object fetchMessages(final String chatId, final Continuation completion);

    Object markRead(final String chatId, final Continuation completion);

    Object uploadAttachment(final Uri uri, final String chatId,
                            final String label, boolean flagResource,
                            final Continuation completion);

    Object deleteChat(final String chatId, final Continuation completion);

    Object deleteMessage(final ChatItem chatItem, final Continuation completion);

    Object editMessage(final ChatItem chatItem, final String value,
                       final Continuation completion);

    Object blockUser(final String chatId, final Continuation completion);

    Object joinChat(final String selection, final Continuation completion);

    Object leaveChat(final String chatId, final Continuation completion);

    Object forwardMessage(final ChatItem chatItem, final Continuation completion);

    Flow getMessageFlow();

    Flow getChatFlow(final String chatRoom);

    void removeChat(final String chatId);

    // What the chat screens' view models call besides (ChatManager carries them).

    /** Where the chat was opened from. */
    void setEntryPoint(final String entryPoint);

    /** Connects the chat hub and joins the chat, so its messages come in. */
    Object startChat(final String chatId, final Continuation completion);

    /** The chat's items, oldest first; each change of the list is a new emission. */
    Flow<java.util.List<ChatItem>> observeMessages(final String chatId);

    /** Whether the other side is typing in the open chat. */
    Flow<Boolean> observeTyping();

    /** The chat's state changes (ChatStateEvent: an operator took or left it). */
    Flow<ChatStateEvent> observeEvents(final String chatId);

    /** The chats' transient messages (not stored): queue positions, status changes, pings. */
    Flow<com.core.team.chatdata.api.model.response.ChatNewTransientMessageEvent> observeTransientEvents();

    /** The message a chat was opened with, sent once the chat is joined. */
    Object sendStartMessage(final String text, final Continuation completion);

    Object sendTyping(final String chatId, final Continuation completion);

    Object sendTypingFinished(final String chatId, final Continuation completion);

    /** Marks the message sent under traceId as not sent (to send again or remove). */
    Object markMessageFailed(final String traceId, final Continuation completion);

    abstract class Defaults {
        /**
         * Static bridge for calls that leave some arguments at their defaults. index is a bitmask
         * of the defaulted parameters, and obj must be null.
         */
        public static Object sendMessage(ChatRepository chatRepository, String chatId,
                                         DocumentDomainModel document, String text,
                                         boolean userMessage, String currentUserId,
                                         Continuation continuation,
                                         int index, Object obj) {
            if (obj != null) {
                // A non-null obj means a super call, which this bridge refuses.
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: sendMessage");
            } else {
                // Bit 16 is 1 << 4, the fifth parameter counting from chatId at bit 0. When it is
                // set, currentUserId is replaced with an empty string.
                if ((index & 16) != 0) {
                    currentUserId = "";
                }

                // The arguments are passed on in the order the interface method declares them.
                return chatRepository.sendMessage(text, document, chatId, userMessage, currentUserId, continuation);
            }
        }
    }
}
