/*
 * Turns sign-in events into auth view model calls: success rechecks auth, closing notifies the
 * guest handler, and any other event is ignored.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

class ComplaintsAuthEventCollector(private val authViewModel: AuthViewModel) : FlowCollector<AuthEvent> {
    override suspend fun emit(value: AuthEvent) {
        when (value) {
            AuthEvent.AuthSuccess -> authViewModel.checkAuth()
            AuthEvent.AuthClosed -> authViewModel.clientGuestHandler.onAuthClosed()
            else -> Unit
        }
    }
}
