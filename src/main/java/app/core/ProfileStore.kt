package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class ProfileStore(
    private val settings: StringPreferences
) {
    private val mutableProfileState = MutableStateFlow<UserProfile2?>(null)

    /**
     * Read once from preferences at construction. It defaults when nothing has been stored.
     */
    var userId: String = settings.getString("com.core.team.renins.cache.preference.preferences.PREFERENCE_USER_ID", "")

    val profileState: Flow<UserProfile2?> = mutableProfileState

    val profile: UserProfile2?
        get() = mutableProfileState.value

    /**
     * The id is persisted before the profile is published, so observers never see a profile whose
     * id is not yet stored.
     */
    fun setProfile(profile: UserProfile2) {
        userId = profile.id
        settings.putString("com.core.team.renins.cache.preference.preferences.PREFERENCE_USER_ID", userId)
        mutableProfileState.value = profile
    }

    fun clearProfileFields() {
        // Does nothing when no profile is set. Only avatarUrl is cleared.
        mutableProfileState.value = mutableProfileState.value?.copy(
            avatarId = null
        )
    }

    /**
     * userId and its stored preference are left unchanged.
     */
    fun clearProfile() {
        mutableProfileState.value = null
    }

    /**
     * Forgets the signed-in user on logout, the way AccountRepositoryImpl.clearAccount does: the id
     * becomes "" and the cached profile goes. The stored preference is left as it is.
     */
    fun reset() {
        userId = ""
        clearProfile()
    }
}
