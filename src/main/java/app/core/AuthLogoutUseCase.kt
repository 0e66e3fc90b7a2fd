/*
 * Logs the user out first, then unregisters the push token.
 */
package app.core

class AuthLogoutUseCase(
    private val authRepository: AuthRepository,
    private val pushTokenRepository: PushTokenRepository
) : LogoutUseCase {
    override suspend fun logout() {
        // If this throws, the push token is not unregistered.
        authRepository.logout()
        pushTokenRepository.unregister()
    }
}
