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

    /** The push token registry from the Koin locator, as [ProviderFactory] asks for it. */
    fun provideSecondService(provider: KoinServiceLocator): SecondService = provider.pushTokenRegistry

    fun provideComponentStore(
        provider: ComponentsProvider
    ): ComponentStore {
        return provider.componentStore()
    }
}
