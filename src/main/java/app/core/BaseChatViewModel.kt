package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * The base of the chat screens' view models: [BaseViewModel]'s launching and error mapping, and
 * the fragment's lifecycle (the chat marks its messages read on resume), and the chat's state and
 * actions ([ChatViewModelActions]) that the chat's content ([ChatContent]) reads.
 */
abstract class BaseChatViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers), DefaultLifecycleObserver, ChatViewModelActions {

    /** [launchSafely] in [scope] instead of viewModelScope. */
    fun launchSafelyIn(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): LaunchRequest =
        launchSafely(scope, block)
}

/** [LaunchRequest.onComplete] under the chat view models' name. */
fun LaunchRequest.onCompletion(handler: () -> Unit): LaunchRequest = onComplete(handler)

/** The I/O context. */
fun DispatcherProvider.io(): CoroutineContext = ioContext

/** Whether the support chat offers answers to pick (remote config's support_chat_answer). */
fun RemoteConfigReader.chatFeatureFlag(): Boolean = isSupportChatAnswer
