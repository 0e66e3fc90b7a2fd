package app.core

class ModelConverter {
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

    /** The code's token and the seconds before another may be asked for, or the call's failure. */
    fun convert(input: Result<SmsResponse>): Result<SendSms> =
        input.map { convert(from = it) }.map { SendSms(token = it.id, earliestSeconds = it.service) }
}
