/*
 * Exposes a companion helper returning the locator's doctor call repository.
 */
package app.core

interface ViewModelFactoryProvider {

    companion object {

        fun create(provider: KoinServiceLocator): DoctorCallRepository {
            return provider.doctorCallRepository
        }
    }

}
