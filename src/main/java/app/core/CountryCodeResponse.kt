/*
 * Serializable country entry with three flag URLs, a phone code and a country code; only the
 * mobile phone template may be null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.authcountry.service.CountryCodeResponse")
class CountryCodeResponse(
    val id: Int,
    val flagUrl: String,
    val flagUrlX2: String,
    val flagUrlX3: String,
    val country: String,
    val phoneCode: String,
    val countryCode: String,
    val mobilePhoneTemplate: String?,
)
