package app.core

data class CountryCodeKmpModel(
    val id: Int,
    val flagUrls: HostUrls,
    val countryName: String,
    val phoneCode: String,
    val countryISOCode: String,
    val mobilePhoneTemplate: String,
) {
    /**
     * Only the exact uppercase code matches, because the comparison is case-sensitive.
     */
    val isRussia: Boolean
        get() = countryISOCode == "RU"

    /** The backend's id of the country, sent with the SMS request as countryDataId. */
    val countryId: Int
        get() = id
}
