package app.core

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Also a DefaultLifecycleObserver, so subclasses can override lifecycle callbacks from whatever
 * owner registers it.
 */
abstract class BaseChatScreen(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandlerDelegate>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers),
    DefaultLifecycleObserver {

    /**
     * Separate flows let chat, menu and connection states change independently.
     */
    abstract val chatState: ViewStateFlow<ScreenState>
    abstract val menuState: ViewStateFlow<ScreenState>
    abstract val connectionState: ViewStateFlow<ScreenState>

    abstract fun onLoadChat()
    abstract fun onChatSocketOpened()

    abstract fun onRefreshClick()
    abstract fun onMenuIconClick()
    abstract fun onSendMessage()
    abstract fun onMenuItemClick(item: MenuItemType)
    abstract fun onMenuClosed()
    abstract fun onUserAction()
    abstract fun onSubscriptionSelected(sub: SubscriptionOption)
    abstract fun onUnprocessableEntity()
    abstract fun onChatEvent(event: Event)
    abstract fun onPaymentRedirectClick()
    abstract fun onChatSocketClosed()
    /**
     * Params default to null, so callers may start without init parameters.
     */
    abstract fun onChatWithMedicalAssistant(params: ChatInitParams? = null)
}
