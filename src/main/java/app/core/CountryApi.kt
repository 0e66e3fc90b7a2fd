package app.core

/**
 * The phone countries the sign-in offers (GET api/auth/v3/auth/CountryPhoneData); the network
 * module binds it as [CoroutineAdapter].
 */
interface CountryApi {
    suspend fun fetchCountryPhoneData(): List<CountryResponse>
}

typealias CoroutineAdapter = CountryApi

/** A country as the backend sends it. */
typealias CountryResponse = CountryCodeResponse
