/*
 * Fetches the SupportTaskRepository from a KoinServiceLocator through a static companion call.
 */
package app.core

interface ProviderAccessor {
    companion object {
        fun access(provider: KoinServiceLocator): SupportTaskRepository = provider.supportTaskRepositoryService()
    }
}
