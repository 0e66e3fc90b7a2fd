package app.core

/**
 * Each method only forwards to the given factory or provider; nothing here caches or checks
 * results.
 */
class ApiProviders {

    fun createAuthenticator(
        factory: AuthenticatorFactory,
        authDelegates: List<Any>
    ): AuthInteractor {
        return factory.create(authDelegates)
    }

    fun provideComponentService(
        provider: ComponentsProvider
    ): ComponentService {
        return provider.componentService()
    }

    fun provideComponentStore(
        provider: ComponentsProvider
    ): ComponentStore {
        return provider.componentStore()
    }
}
