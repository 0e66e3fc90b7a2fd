package app.core

/** Keeps the countries fetched once, for the rest of the process. */
interface AuthCountryCacheKmpSource {
    /** Null until codes are saved. */
    val countryCodes: List<CountryCodeKmp>?

    fun saveCountryCodes(countryCodes: List<CountryCodeKmp>)
}

/** A phone country as the app shows it: the cache, the picker and the phone screen use these names. */
typealias CountryCodeKmp = CountryCodeKmpModel
typealias Country = CountryCodeKmpModel

/** Turns the backend's country into the app's, with the flag addresses on the current host. */
typealias HostUrlMapper = CountryCodeKmpModelMapper
