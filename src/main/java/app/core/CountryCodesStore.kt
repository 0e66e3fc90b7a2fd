/*
 * Holds the latest country codes in memory as one Koin singleton, bound to the cache source
 * interface.
 */
package app.core

import org.koin.core.annotation.Single

@Single(binds = [AuthCountryCacheKmpSource::class])
class CountryCodesStore : AuthCountryCacheKmpSource {
    // Stays null until codes are saved
    override var countryCodes: List<CountryCodeKmp>? = null
        private set

    override fun saveCountryCodes(countryCodes: List<CountryCodeKmp>) {
        // Each save replaces the whole list.
        this.countryCodes = countryCodes
    }
}
