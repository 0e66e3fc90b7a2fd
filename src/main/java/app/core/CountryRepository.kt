package app.core

/** The phone countries for the picker, from the cache or else the backend. */
interface CountryRepository {
    suspend fun execute(): List<Country>
}
