package app.core

import kotlinx.coroutines.flow.FlowCollector

public class AuthStateCollector(
    private val viewModel: DocumentsListViewModel,
) : FlowCollector<AuthState> {

    /**
     * Only a successful sign-in reloads; a closed auth flow clears guest data.
     */
    override suspend fun emit(value: AuthState) {
        when (value) {
            AuthState.AuthSuccess -> viewModel.loadData()
            AuthState.AuthClosed -> viewModel.clientGuestHandler.clear()
            else -> Unit
        }
    }
}
