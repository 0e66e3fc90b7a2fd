package app.core

import kotlinx.coroutines.flow.Flow

/**
 * The signed-in user's account: the cached profile and its updates on the server. Screens call
 * the same operations under several names.
 */
interface AccountRepository2 {
    /** The stored user id; empty when nobody is signed in. */
    fun getUserId(): String

    /** The account the mood tracker keeps its emotions under; the profile has no email, so the user id. */
    fun getEmail(): String? = getUserId()

    /** The stored user id, as the chat's local message store names its owner. */
    val name: String? get() = getUserId()

    /** Fetches the account again and drops the cached profile fields. */
    suspend fun refreshAccount()

    /** Stores on the server whether push messages are on. */
    suspend fun updateSettings(pushActive: Boolean)

    /** As the incoming call marks the user reachable: push messages are on. */
    suspend fun updateOnlineStatus(isOnline: Boolean) = updateSettings(isOnline)

    /** The cached profile and each later change of it; null when none is cached. */
    fun getAccountFlow(): Flow<UserProfile2?>

    /** The cached profile, or the server's when [forceRefresh] is set or nothing is cached. */
    suspend fun getAccount(forceRefresh: Boolean): UserProfile2

    fun clearAccount()

    /** Removes the profile's avatar on the server and from the cached profile. */
    suspend fun deleteAvatar()

    /** Sets [file] as the profile's avatar. */
    suspend fun fetchAccountById(file: FileInfoKmpModel): UserProfile2

    suspend fun updateAccount(account: UserProfile2): UserProfile2

    suspend fun setEnabled(pushActive: Boolean) = updateSettings(pushActive)

    fun observeProfile(): Flow<UserProfile2?> = getAccountFlow()

    fun observeUserProfile(): Flow<UserProfile2?> = getAccountFlow()

    suspend fun getProfile(executeNetwork: Boolean): UserProfile2 = getAccount(executeNetwork)

    suspend fun getUserProfile(forceRefresh: Boolean): UserProfile2 = getAccount(forceRefresh)

    suspend fun loadProfile(forceRefresh: Boolean): UserProfile2 = getAccount(forceRefresh)

    suspend fun refreshToken(forceRefresh: Boolean): UserProfile2 = getAccount(forceRefresh)

    /** Loads the account again (from the server when [forceRefresh]), as a new session names it. */
    suspend fun updateAccountState(forceRefresh: Boolean) {
        getAccount(forceRefresh)
    }

    suspend fun sendProfileFile(file: FileInfoKmpModel): UserProfile2 = fetchAccountById(file)

    suspend fun updateProfile(account: UserProfile2): UserProfile2 = updateAccount(account)

    fun currentUserId(): String? = getUserId()

    fun getAccountId(): String? = getUserId()
}
