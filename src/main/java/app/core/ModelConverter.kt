package app.core

internal class ModelConverter {
    /**
     * Copies each field one to one, with no conversion or checks.
     */
    fun convert(from: SmsResponse): SmsModel =
        SmsModel(
            id = from.id,
            host = from.host,
            number = from.number,
            country = from.country,
            service = from.service,
            expireAt = from.expireAt,
            tariff = from.tariff,
        )
}
