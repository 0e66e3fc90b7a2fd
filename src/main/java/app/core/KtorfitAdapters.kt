package app.core

/**
 * A get() property, so every access builds a new CountryPhoneDataApi on this Ktorfit.
 */
public val Ktorfit.toAdapter: CoroutineAdapter
    get() = CountryPhoneDataApi(this)
