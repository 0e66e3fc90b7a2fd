/*
 * Gets the data-domain and account repositories from a KoinServiceLocator, each through one direct
 * service call.
 */
package app.core

interface ProviderAccessors2 {

    companion object Accessors {
        fun extractDataDomainRepository(provider: KoinServiceLocator): DataDomainRepository =
            provider.dataDomainRepositoryService()

        fun extractAccountRepository(provider: KoinServiceLocator): AccountRepository =
            provider.accountRepositoryService()
    }
}
