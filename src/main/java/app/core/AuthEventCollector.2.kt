package app.core

class AuthEventCollector(
    private val viewModel: AuthStateViewModel
) : FlowCollector<AuthState> {

    override suspend fun emit(value: AuthState) {
        handleAuthEvent(value)
    }

    /**
     * Only AuthSuccess and AuthClosed close the flow. Every other state is ignored.
     */
    private suspend fun handleAuthEvent(authState: AuthState) {
        if (authState.isAuthEvent()) {
            viewModel.state.value = BaseViewModel.State.Closed
        }
    }

    private fun AuthState.isAuthEvent(): Boolean =
        this == AuthState.AuthSuccess || this == AuthState.AuthClosed
}
