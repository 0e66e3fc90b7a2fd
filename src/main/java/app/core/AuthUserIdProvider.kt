/*
 * Returns the auth repository's user ID, throwing IllegalStateException when it returns null.
 */
package app.core

internal class AuthUserIdProvider(
    private val authInfoBuduRepository: AuthInfoRepository
) : UserIdSource {
    override fun userId(): String {
        return authInfoBuduRepository.userId()
            ?: throw IllegalStateException("User ID not found")
    }
}
