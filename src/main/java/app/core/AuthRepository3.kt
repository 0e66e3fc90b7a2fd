package app.core

/**
 * Sign-in on the auth API: the one-time code, the SMS code to a phone, the ESIA sign-in page.
 * [AuthRepositoryImpl] implements it; each request answers a [Result], the screens' calls
 * ([getEsiaConfig], [sendSmsCode]) give its value or throw its failure.
 */
interface AuthRepository3 {

    fun storeValue(value: String)

    suspend fun requestOneTimeCode(): Result<OneTimeCode>

    /** [showDetailedError] is the country's phone data id (the picker's countryId), or null. */
    suspend fun sendSms(
        deviceName: String,
        deviceId: String,
        phone: String,
        showDetailedError: Int?
    ): Result<SendSms>

    /** The ESIA sign-in id and the page to open, in that order. */
    suspend fun requestEsiaAuthUrl(): Result<Pair<String, String>>

    suspend fun getEsiaConfig(): EsiaConfig =
        requestEsiaAuthUrl().getOrThrow().let { (esiaAuthId, esiaUrl) -> EsiaConfig(esiaAuthId, esiaUrl) }

    /** The code goes to [phone] (prefix and digits); the answer holds the token to confirm it with. */
    suspend fun sendSmsCode(deviceId: String, deviceName: String, phone: String, countryDataId: Int?): SendSms =
        sendSms(deviceName, deviceId, phone, countryDataId).getOrThrow()

    /** [sendSmsCode] under the SMS screen's names: [userId] is the device's id, [deviceId] its name. */
    suspend fun getCode(userId: String, deviceId: String, phone: String, countryId: Int?): SendSms =
        sendSmsCode(userId, deviceId, phone, countryId)
}
