/*
 * Collects auth states and, when a value equals AuthEvent.AuthSuccess or AuthEvent.AuthClosed,
 * sets the view model's state to Closed; it ignores all other values.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

class AuthEventCollector(
    private val viewModel: AuthStateViewModel
) : FlowCollector<AuthState> {

    override suspend fun emit(value: AuthState) {
        handleAuthEvent(value)
    }

    private suspend fun handleAuthEvent(authState: AuthState) {
        if (authState.isAuthEvent()) {
            viewModel.state.value = AuthStateViewModel.State.Closed
        }
    }

    private fun AuthState.isAuthEvent(): Boolean =
        this == AuthEvent.AuthSuccess || this == AuthEvent.AuthClosed
}
