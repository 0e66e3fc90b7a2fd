package app.core

/** A new session: the signed-in user's profile is fetched, and its readers (the More tab) get it. */
class AccountAuthDelegate(private val accountRepository: AccountRepository2) : AuthDelegate {
    override suspend fun onAuthChanged() {
        accountRepository.getAccount(forceRefresh = true)
    }
}
