package app.core

class CountryListRepository(
    private val countryService: CoroutineAdapter,
    private val countryCodeKmpModelMapper: HostUrlMapper,
    private val authCountryCacheKmpSource: AuthCountryCacheKmpSource
) : CountryRepository {

    override suspend fun execute(): List<Country> =
        CoroutineLauncher.runOn(Dispatchers2.io()) {
            val cachedCountries = authCountryCacheKmpSource.getCountries()
            // An empty cached list counts as a miss, so an empty server response is saved but
            // fetched again on every call.
            if (cachedCountries.isNullOrEmpty()) {
                val countries = countryService.fetchCountries().map {
                    countryCodeKmpModelMapper.mapCountryResponse(it)
                }
                authCountryCacheKmpSource.saveCountries(countries)
                countries
            } else {
                cachedCountries
            }
        }
}
