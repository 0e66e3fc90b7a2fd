/*
 * Keeps the appointment-organization screen state in a MutableStateFlow and exposes that same
 * instance through getState. refresh clears the state, exchanges the stored encrypted refresh
 * token for a new one and stores the result, while failures are logged and turned into an error
 * message. From construction, SDK state events are collected for the life of viewModelScope, and a
 * Home destination sends the router back to its root. Every state change goes through updateState,
 * where a null argument keeps the current value.
 */
package app.core

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AppointmentOrganizationViewModelImpl(
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    private val authRepository: AuthRepository2,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : AppointmentOrganizationViewModel(
    launchStarter = launchStarter,
    analyticsProvider = analyticsProvider,
    router = router,
    exceptionHandlers = exceptionHandlers,
) {
    private val state = MutableStateFlow(AppointmentOrganizationState())

    /**
     * The first refresh starts before the collector is launched, and the collection keeps running
     * until viewModelScope is cancelled.
     */
    init {
        refresh()
        viewModelScope.launch {
            SdkLauncher.instance.sdkState.collect(SessionEventCollector(router))
        }
    }

    override fun getState(): MutableStateFlow<AppointmentOrganizationState> = state

    /**
     * Sets loading to false so the screen leaves its progress state, and stores the mapped message
     * as the error.
     */
    private fun handleError(throwable: Throwable) {
        nonFatalExceptionsLogger.log(throwable = throwable)
        updateState(
            loading = false,
            error = mapError(throwable).message(),
        )
    }

    /**
     * State.update applies the copy atomically, and only non-null arguments replace fields; for
     * example, updateState(loading = false) leaves error and refreshToken as they were.
     */
    private fun updateState(
        loading: Boolean? = null,
        error: String? = null,
        refreshToken: String? = null,
    ) {
        state.update {
            it.copy(
                loading = loading ?: it.loading,
                error = error ?: it.error,
                refreshToken = refreshToken ?: it.refreshToken,
            )
        }
    }

    override fun refresh() {
        launchSafely {
            // The error and the token are reset with empty strings because null would keep the
            // previous values.
            updateState(
                loading = true,
                error = "",
                refreshToken = "",
            )
            // With no stored token, error() throws IllegalStateException, so exchangeToken never
            // runs and the failure goes to the onError handler.
            val token = authRepository.getEncryptedRefreshToken()
                ?: error(message = "Trying to verify pin-code while refresh token is null")
            val refreshToken = authRepository.exchangeToken(token)
            // Passing a null error keeps the empty string set at the start of this refresh.
            updateState(
                loading = false,
                error = null,
                refreshToken = refreshToken,
            )
        }
            .onError(::handleError)
            .detach()
    }

    interface Factory {
        fun create(): AppointmentOrganizationViewModelImpl
    }

    private class SessionEventCollector(
        private val router: ScreenRouter,
    ) : FlowCollector<ConsultationDestination> {

        /**
         * Only Home triggers navigation, and every other destination is ignored.
         */
        override suspend fun emit(value: ConsultationDestination) {
            when (value) {
                ConsultationDestination.Home -> {
                    router.backToRoot()
                }
                else -> Unit
            }
        }
    }
}
