/*
 * Builds a FormattedAddress from a DoctorCityModel. The header is the region, plus "-area" when an
 * area is present; both are normalized and then localized for the provider's locale. The details
 * block is city and district, joined by a comma and a newline.
 */
package app.core

public class AddressFormatter(
    public val localeProvider: LocaleProvider,
) {

    public fun format(addressModel: DoctorCityModel): FormattedAddress? {
        val region = addressModel.region
            ?.let { localize(normalize(it), localeProvider.getLocale()) }
            ?.takeIf(String::isNotBlank)
        // "region" or "region-area"
        val header = if (region != null) {
            buildString {
                val area = addressModel.area
                    ?.let { localize(normalize(it), localeProvider.getLocale()) }
                    ?.takeIf(String::isNotBlank)
                append(region)
                if (area != null) {
                    append("-")
                    append(area)
                }
            }.takeIf(String::isNotBlank)
        } else {
            null
        }
        val details = listOfNotNull(
            addressModel.city?.takeIf(String::isNotBlank),
            addressModel.district?.takeIf(String::isNotBlank),
        ).joinToString(",\n").takeIf(String::isNotBlank)
        // Both parts are required: a blank region, or both city and district blank, yields null.
        return if (header != null && details != null) FormattedAddress(header, details) else null
    }
}
