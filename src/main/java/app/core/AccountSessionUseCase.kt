/*
 * Each run sets the account repository's state flag to true.
 */
package app.core

class AccountSessionUseCase(
    private val accountKmpRepository: AccountRepository2
) : SessionUseCase {

    override suspend fun run() {
        accountKmpRepository.updateAccountState(true)
    }
}
