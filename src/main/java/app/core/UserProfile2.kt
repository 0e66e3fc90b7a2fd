package app.core

/**
 * The signed-in user's profile as [ProfileMapper] maps it from the account service and [ProfileStore]
 * caches it. Absent optional fields are "" (see ProfileMapper); [avatarId] is null once the cached
 * avatar is cleared.
 */
data class UserProfile2(
    val id: String,
    val firstName: String,
    val lastName: String,
    val middleName: String,
    val birthDate: String,
    val avatarId: String?,
    val medCardId: String,
    val agreement: Boolean,
    val profileRole: ProfileRole,
    val phone: String,
    val medCardFields: List<MedCardRecordFieldKmpModel> = emptyList(),
    val gender: Gender = Gender.None,
) {
    /** The name the More tab reads [id] under. */
    val userId: String get() = id

    /** The name the More tab reads [profileRole] under. */
    val role: ProfileRole get() = profileRole

    /** The role that tells whether the user is signed in, as the medical card reads it. */
    val authorization: ProfileRole get() = profileRole

    /** The med card fields, as the medical card reads them. */
    val fields: List<MedCardRecordFieldKmpModel> get() = medCardFields

    /** The med card fields, as the personal info reads them. */
    val items: List<MedCardRecordFieldKmpModel> get() = medCardFields

    /** Any profile type the app doesn't know maps to [Unknown]. */
    enum class ProfileRole {
        Client, ClientGuest, Unknown;

        /** Only a client is signed in; a guest and an unknown role are not. */
        fun isAuthorized(): Boolean = this == Client
    }
}

/** [UserProfile2.ProfileRole.isAuthorized] as a property. */
val UserProfile2.ProfileRole.isAuthorized: Boolean
    get() = isAuthorized()
