package app.core

/**
 * A get() property, so every access builds a new CountryPhoneDataApi on this Ktorfit.
 */
public val Ktorfit.toAdapter: CoroutineAdapter
    get() = CountryPhoneDataApi(this)

/** [toAdapter] under the name the network module creates it by. */
fun ClientConfig.createUploadService(): CoroutineAdapter = toAdapter
