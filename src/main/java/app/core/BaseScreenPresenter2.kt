package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.StateFlow

// Base class declaring the screen's states and the handlers for its user actions.
abstract class BaseScreenPresenter2
/**
 * Dependencies go straight to BaseChatViewModel; this class keeps none of its own. As a
 * DefaultLifecycleObserver it gets lifecycle callbacks once registered with an owner.
 */
constructor(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseChatViewModel(
    launchStarter = launchStarter,
    analyticsProvider = analyticsProvider,
    exceptionHandlers = exceptionHandlers,
    router = router
), DefaultLifecycleObserver, ChatViewModelActions {

    // Subclasses must supply every one of these states, since none has a default. The chat's
    // other states and actions are [ChatViewModelActions]'.
    abstract val chatSheet: StateFlow<ChatSheetState?>

    abstract val emptyState: StateFlow<Message>

    abstract val historyLoadError: StateFlow<Boolean>

    abstract val isAuthorizationRequired: StateFlow<Boolean>

    abstract val isOptionsVisible: StateFlow<Boolean>

    abstract val isRefreshing: StateFlow<Boolean>

    abstract val isScrollDownVisible: StateFlow<Boolean>

    abstract val popupState: StateFlow<Any?>

    abstract val replyMessageId: StateFlow<String>

    abstract val shouldScrollToEnd: StateFlow<Boolean>

    abstract val transientMessage: StateFlow<Pair<String, Boolean>?>

    /** The doctor's call the chat shows, once accepted ([onBookingConfirmed]); null for none. */
    abstract val settingsState: StateFlow<TelemedVideoChatData?>

    // Each handler is abstract, so every subclass must implement all of them.
    abstract fun onBackClicked()

    abstract fun onChatActionClicked()

    abstract fun onChatSheetClosed()

    abstract fun onDeleteConfirmed()

    abstract fun onMessageLongClicked(messageModel: ChatItem)

    abstract fun onOptionClicked(item: ChatOption)

    abstract fun onOptionsHidden()

    abstract fun onOptionsShown()

    abstract fun onScrollStateChanged(isAtBottom: Boolean)

    abstract fun onShowChatSheet(type: ChatSheetType, payload: ChatSheetPayload?)

    abstract fun openAuthIfNeeded()

    abstract fun sendScheduledMessage(dateTime: ZonedDateTime?)

    /** The user accepted the doctor's call ([callType]) in this chat. */
    abstract fun onBookingConfirmed(callType: CallType?, callId: String?)

    /** The call ended. */
    abstract fun onDismiss()
}
