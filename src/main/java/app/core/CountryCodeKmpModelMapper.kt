/*
 * Maps a backend country-code response to the shared model, prefixing each of the three flag paths
 * with the constructor's host.
 */
package app.core

/**
 * Мапер для [CountryCodeResponse], полученных с бэка.
 */
class CountryCodeKmpModelMapper(private val currentHost: String) {

    fun mapCountryResponse(countryResponse: CountryCodeResponse): CountryCodeKmpModel {
        // Concatenation adds no separator: host "h" plus path "/f" gives "h/f"; a null phone
        // template becomes empty.
        return CountryCodeKmpModel(
            id = countryResponse.id,
            flagUrls = HostUrls(
                small = currentHost + countryResponse.flagUrl,
                medium = currentHost + countryResponse.flagUrlX2,
                big = currentHost + countryResponse.flagUrlX3
            ),
            countryName = countryResponse.country,
            phoneCode = countryResponse.phoneCode,
            countryISOCode = countryResponse.countryCode,
            mobilePhoneTemplate = countryResponse.mobilePhoneTemplate ?: "",
        )
    }
}
