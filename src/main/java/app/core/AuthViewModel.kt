/*
 * Holds the complaints tab's UI state. On creation it checks authorization and starts collecting
 * auth events from the guest handler. When the user is authorized, it loads the complaints between
 * loading or refreshing flags and sets error if the load fails. applyStateChanges merges partial
 * updates into uiState, so a null argument keeps the current value. The launch callback opens the
 * auth flow, and the error callback opens an assisting request.
 */
package app.core

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AuthViewModel(
    private val authInteractor: AuthInteractor,
    private val authStarter: RequestFactory,
    private val authFlowNextActionProvider: AuthFlowNextActionProvider,
    internal val clientGuestHandler: ClientGuestHandler,
    private val assistingStarter: AssistingStarter,
    private val componentsProvider: ComponentsProvider,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ExplicitExceptionHandler>
) : BaseLaunchViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    interface ViewModelFactory {
        fun create(): AuthViewModel
    }

    override val uiState: MutableStateFlow<ComplaintsUiState> = MutableStateFlow(ComplaintsUiState())

    /**
     * Both run on creation. In the unauthorized case checkAuth sets uiState at once, while
     * observation starts asynchronously in viewModelScope.
     */
    init {
        checkAuth()
        startAuthObserving()
    }

    fun startAuthObserving() {
        viewModelScope.launch {
            clientGuestHandler.authEvents()
                .catchAndLog()
                .collect(ComplaintsAuthEventCollector(this@AuthViewModel))
        }
    }

    /**
     * force picks which indicator shows: with force=false, loading is true and refreshing is
     * false; with force=true, loading is false and refreshing is true, so a forced reload shows
     * only the refresh indicator.
     */
    fun checkAuth(force: Boolean = false) {
        when {
            // This path loads nothing. It only clears loading and refreshing and marks the user
            // unauthorized.
            !authInteractor.isAuthorized() -> applyStateChanges(false, authorized = false, refreshing = false)
            else -> {
                launch {
                    applyStateChanges(loading = force.not(), authorized = true, refreshing = force)
                    val components = componentsProvider.complaintsLoader().loadComplaints()
                    applyStateChanges(loading = false, error = false, complaints = components, refreshing = false)
                }.onFailure { onAuthError(it) }.start()
            }
        }
    }

    /**
     * The Throwable is not used. Complaints is not passed, so any complaints loaded earlier stay
     * in uiState next to error=true.
     */
    private fun onAuthError(it: Throwable) {
        applyStateChanges(loading = false, error = true, refreshing = false)
    }

    /**
     * Each argument left null keeps its field. For example, applyStateChanges(error = true) on a
     * state with loading=true gives loading=true, error=true.
     */
    fun applyStateChanges(
        loading: Boolean? = null,
        authorized: Boolean? = null,
        error: Boolean? = null,
        complaints: List<Complaint2>? = null,
        refreshing: Boolean? = null
    ) {
        // MutableStateFlow.update reruns the lambda if another update lands at the same time, so
        // concurrent partial changes are not lost.
        uiState.update {
            it.copy(
                loading = loading ?: it.loading,
                authorized = authorized ?: it.authorized,
                error = error ?: it.error,
                complaints = complaints ?: it.complaints,
                refreshing = refreshing ?: it.refreshing
            )
        }
    }

    override fun onLaunch() = router.navigateTo(authStarter.createFlow(authFlowNextActionProvider.nextAction()))
    /**
     * The assisting id is wrapped with ComplaintType.EMC before the request is built.
     */
    override fun onError(assistingId: String) {
        val params = ComplaintParams(assistingId, ComplaintType.EMC)
        router.navigateTo(assistingStarter.createRequest(params))
    }

    /**
     * setBlocking(true) forces a reload with the refresh indicator; false reloads with the full
     * loading indicator.
     */
    override fun setBlocking(blocking: Boolean) = checkAuth(blocking)
}

/** The complaints tab's view model, under the name the medical card's pager uses. */
typealias ComplaintsViewModelImpl = AuthViewModel
