/*
 * Passes medkit loading straight through to the injected MedkitTypeLoader.
 */
package app.core

class MedkitProviderImpl(
    private val medkitRepository: MedkitTypeLoader
): MedkitProvider {
    override suspend fun loadMedkits(): List<MedkitType> {
        return medkitRepository.loadTypes()
    }
}
