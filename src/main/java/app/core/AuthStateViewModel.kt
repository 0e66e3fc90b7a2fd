/*
 * View model for the sign-in flow. From construction it collects auth events from
 * clientGuestHandler and passes each to an AuthEventCollector bound to this instance; a failing
 * collection is only logged. attach then wires navigation to a host activity and opens the first
 * screen. state starts Closed, and within this class it is set only to Active, in attach.
 */
package app.core

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.MutableStateFlow

class AuthStateViewModel(
    private val navigatorHolder: Listener,
    private val clientGuestHandler: ClientGuestHandler,
    private val initParams: ButtonModels,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    val state: MutableStateFlow<State> = MutableStateFlow(State.Closed)

    /**
     * Collection starts here rather than in attach, so events are already observed before any
     * activity is attached.
     */
    init { observeAuthState() }

    fun observeAuthState() {
        launchTask {
            clientGuestHandler.authEvents().collect(AuthEventCollector(this@AuthStateViewModel))
        }
            .onError { ex -> logError(ex) }
            .execute()
    }

    fun attach(activity: FragmentActivity, fragmentManager: FragmentManager) {
        navigatorHolder.reset()
        navigatorHolder.onEvent(AuthFlowNavigator(activity, fragmentManager, router))
        openStartScreen(initParams, router)
        state.value = State.Active
    }

    private fun logError(throwable: Throwable) = Logger.error(throwable)

    /** Whether the sign-in flow runs; Closed once it has ended. */
    enum class State { Active, Closed }

    interface Factory {
        fun create(initParams: ButtonModels): AuthStateViewModel
    }
}
