/*
 * Calls onLogout on each delegate, one after another in list order. If one throws, the remaining
 * delegates are skipped.
 */
package app.core

/**
 * Запуск всех [LogoutDelegate] при выходе
 */
class LogoutDelegateRunner(
    private val logoutDelegatesList: List<LogoutDelegate>,
) : LogoutInteractor {

    override suspend fun runAll() {
        logoutDelegatesList.forEach {
            it.onLogout()
        }
    }
}
