package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The account part of [ProfileResponse]. A profile type or sex the app doesn't know reads as null
 * (the client's JSON coerces unknown enum values); [ProfileMapper] turns the absent optional fields
 * into "" or false.
 */
@Serializable
@SerialName("data.account.service.ProfileDto")
data class ProfileDto(
    val id: String,
    val firstName: String = "",
    val lastName: String = "",
    val middleName: String? = null,
    val birthDate: String? = null,
    val avatarId: String? = null,
    val agreement: Boolean? = null,
    val profileType: ProfileType? = null,
    val phone: String = "",
    val sex: Sex? = null,
) {
    @Serializable
    enum class ProfileType { Client, ClientGuest }

    @Serializable
    enum class Sex { Male, Female }
}
