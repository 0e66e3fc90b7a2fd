package app.core

class SignOutUseCaseImpl(
    private val accountRepository: AccountRepository2,
    private val analytic: AnalyticsProvider
) : LogoutUseCase {
    /**
     * Signing out clears the stored account, then resets the analytics user id to null.
     */
    override suspend fun execute() {
        accountRepository.clearAccount()
        analytic.setUserId(null)
    }
}
