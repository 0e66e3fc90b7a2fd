package app.core

/**
 * The sign-in calls of the auth API ([AuthServiceImpl] makes them): a one-time code, the ESIA sign-in page,
 * an SMS code to a phone. Each answers the server's body, or the failure that stopped the call.
 */
interface AuthService {
    suspend fun load(): Result<OneTimeCodeResponse2>

    suspend fun refresh(): Result<EsiaUrlResponse>

    /** [showDetailedError] is the country's phone data id, sent as the countryDataId header. */
    suspend fun save(phone: String?, showDetailedError: Int?, appInfoRequest: AppInfoRequest?): Result<SmsResponse>
}
