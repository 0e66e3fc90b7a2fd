package app.core

/** The medkits the medicines hub shows. */
interface MedkitProvider {
    suspend fun loadMedkits(): List<MedkitType>
}
