/*
 * Builds a Koin module that registers a notifications repository and an account local source as
 * singletons, created lazily by private factory functions.
 */
package app.core

import org.koin.core.scope.Scope
import org.koin.dsl.module

object AccountDiModule {
    val appModule = module {
        single { createAccountRepository(this) }
        single { createAccountLocalSource(this) }
    }
    fun getModule()=appModule
    private fun createAccountRepository(inj: Scope): NotificationsRepository {
        // Both constructor arguments are resolved by type from the Koin scope.
        return NotificationRepositoryImpl(
            service = inj.get(),
            notificationKmpModelMapper = inj.get(),
        )
    }
    private fun createAccountLocalSource(inj: Scope): AccountLocalSource {
        return AccountLocalSource()
    }
}
