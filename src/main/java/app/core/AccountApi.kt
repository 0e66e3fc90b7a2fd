package app.core

/**
 * The account service (implemented by [AccountApiImpl]): the signed-in user's profile and med card,
 * the push setting and the avatar. The repositories call the same requests under several names.
 */
interface AccountApi {
    /** Saves the fields [body] sends and answers with the whole profile. */
    suspend fun patchAccount(body: ProfileRequest?): ProfileResponse

    suspend fun getAccount(): ProfileResponse

    suspend fun updateSettings(body: SettingsRequest?): SettingsResponse

    suspend fun deleteAvatar()

    suspend fun getProfile(): ProfileResponse = getAccount()

    suspend fun fetchAccount(): ProfileResponse = getAccount()

    suspend fun saveProfile(body: ProfileRequest?): ProfileResponse = patchAccount(body)
}
