/*
 * Companion helper that obtains the AppRepository from the given KoinServiceLocator.
 */
package app.core

public interface ViewModelProviderHolder {
    public companion object {
        public fun provideViewModel(provider: KoinServiceLocator): AppRepository = provider.appRepositoryService()
    }
}
