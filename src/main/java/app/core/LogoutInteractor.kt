package app.core

/**
 * Signs the user out of every part of the app (see [LogoutDelegateRunner]). [logout], [logoutAll]
 * and invoking it are the names its callers use for [runAll].
 */
interface LogoutInteractor {
    suspend fun runAll()

    suspend fun logout() = runAll()

    suspend fun logoutAll() = runAll()

    suspend operator fun invoke() = runAll()
}
