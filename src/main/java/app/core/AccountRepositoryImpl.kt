/*
 * Keeps the user's profile in step between a remote account API and a local profile store, and
 * reads the stored user id from string preferences. Reads use the cache first and fall back to a
 * remote fetch. Saving a profile, reading it remotely and deleting the avatar each write the
 * mapped result back through cacheAccount. The mapper turns responses into UserProfile2 and
 * profiles into save requests. Only updateSettings and the remote read switch to Dispatchers.IO.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AccountRepositoryImpl(
    private val accountService: AccountApi,
    private val accountKmpModelMapper: ProfileMapper,
    private val accountCacheSource: ProfileStore,
    private val settings: StringPreferences,
) : AccountRepository {

    override fun getUserId(): String {
        // Empty, not null, while no user id is stored (AccountRepository2.getUserId).
        return settings.getValue("com.core.team.renins.cache.preference.preferences.PREFERENCE_USER_ID").orEmpty()
    }

    /**
     * The fetch result is not mapped or cached. Only the cached profile fields are cleared once
     * the call returns without throwing.
     */
    override suspend fun refreshAccount() {
        accountService.fetchAccount()
        accountCacheSource.clearProfileFields()
    }

    /**
     * Sends only the push flag, on Dispatchers.IO.
     */
    override suspend fun updateSettings(pushActive: Boolean) {
        withContext(Dispatchers.IO) {
            accountService.updateSettings(SettingsRequest(pushActive))
        }
    }

    /**
     * Exposes the store's profile state as is, so collectors see whatever the store emits,
     * including null.
     */
    override fun getAccountFlow(): Flow<UserProfile2?> = accountCacheSource.profileState

    // Uses the cached profile unless a refresh is forced or nothing is cached yet.
    override suspend fun getAccount(forceRefresh: Boolean): UserProfile2 =
        accountCacheSource.profile?.takeIf { !forceRefresh } ?: fetchRemoteAccount()

    /**
     * Resets the stored user id to empty before dropping the cached profile.
     */
    override fun clearAccount() {
        accountCacheSource.userId = ""
        accountCacheSource.clearProfile()
    }

    override suspend fun deleteAvatar() {
        accountService.deleteAvatar()
        // Runs only after the remote delete returns. If nothing is cached, the cache is left as
        // is.
        accountCacheSource.profile?.let { cacheAccount(it.copy(avatarId = "")) }
    }

    /**
     * Builds a save request whose only set field is the file's id as the avatar, then caches the
     * mapped response.
     */
    override suspend fun fetchAccountById(file: FileInfoKmpModel): UserProfile2 {
        return accountService.saveProfile(
            ProfileRequest(DataAccountRequest(null, null, null, null, avatarId = file.id, null), null),
        ).let(accountKmpModelMapper::mapProfileResponse)
            .also(::cacheAccount)
    }

    override suspend fun updateAccount(account: UserProfile2): UserProfile2 {
        // Med card fields without a value are not sent.
        return accountService.saveProfile(
            accountKmpModelMapper.mapProfileToRequest(
                account.copy(
                    medCardFields = account.medCardFields.filterNot {
                        it.fieldValue.isNullOrEmpty()
                    },
                ),
            ),
        ).let(accountKmpModelMapper::mapProfileResponse)
            .also(::cacheAccount)
    }

    private fun cacheAccount(account: UserProfile2) {
        accountCacheSource.setProfile(account)
    }

    private suspend fun fetchRemoteAccount(): UserProfile2 {
        // The request and mapping run in the context from Dispatchers.IO, and the mapped profile is cached
        // before it is returned.
        return withContext(Dispatchers.IO) {
            accountKmpModelMapper.mapProfileResponse(accountService.getProfile())
                .also(::cacheAccount)
        }
    }
}
