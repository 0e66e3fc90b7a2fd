/*
 * Forwards each auth state to the view model: a success reloads its data, a closed auth clears its
 * guest handler, and any other state is ignored.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

public class AuthStateCollector(
    private val viewModel: DocumentsListViewModel,
) : FlowCollector<AuthState> {

    override suspend fun emit(value: AuthState) {
        when (value) {
            AuthEvent.AuthSuccess -> viewModel.loadData()
            AuthEvent.AuthClosed -> viewModel.clientGuestHandler.clear()
            else -> Unit
        }
    }
}
