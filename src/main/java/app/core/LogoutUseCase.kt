package app.core

/**
 * A logout step (AppModule3's account and auth logout delegates): the session's
 * ([AuthLogoutUseCase], [logout]) or the account's ([SignOutUseCaseImpl], [execute]).
 */
interface LogoutUseCase : LogoutDelegate {
    suspend fun logout() = execute()

    suspend fun execute() {}

    override suspend fun onLogout() = logout()
}

/** The sign-in session's store, as [AuthLogoutUseCase] names it. */
typealias AuthRepository = AuthRepository2

/** The session's logout step ([AuthLogoutUseCase]), as AppModule3 names it. */
typealias AuthLogoutDelegate = LogoutUseCase
