/*
 * Returns the country phone-code list on the IO dispatcher. A null or empty cache triggers a fetch
 * from the service. Each response is mapped, and the mapped list is saved to the cache before it
 * is returned.
 */
package app.core

import kotlinx.coroutines.Dispatchers

class CountryListRepository(
    private val countryService: CoroutineAdapter,
    private val countryCodeKmpModelMapper: HostUrlMapper,
    private val authCountryCacheKmpSource: AuthCountryCacheKmpSource
) : CountryRepository {

    override suspend fun execute(): List<Country> =
        CoroutineLauncher.runOn(Dispatchers.IO) {
            val cachedCountries = authCountryCacheKmpSource.countryCodes
            // An empty cached list counts as a miss, the same as null.
            if (cachedCountries.isNullOrEmpty()) {
                val countries = countryService.fetchCountryPhoneData().map {
                    countryCodeKmpModelMapper.mapCountryResponse(it)
                }
                authCountryCacheKmpSource.saveCountryCodes(countries)
                countries
            } else {
                cachedCountries
            }
        }
}
