/*
 * Converts profile network data into the UserProfile2 model and back into a ProfileRequest for
 * sending. In both directions, medcard fields go through MedCardMapper. Missing optional values
 * become empty strings, false or an empty list. Enum values that are not matched become Unknown or
 * None.
 */
package app.core

class ProfileMapper(private val medCardKmpModelMapper: MedCardMapper) {

    /**
     * If the response has no medcard block, medCardId is the empty string and medCardFields is an
     * empty list.
     */
    fun mapProfileResponse(profileResponse: ProfileResponse): UserProfile2 = UserProfile2(
        firstName = profileResponse.dataAccount.firstName,
        lastName = profileResponse.dataAccount.lastName,
        middleName = profileResponse.dataAccount.middleName.orEmpty(),
        birthDate = profileResponse.dataAccount.birthDate.orEmpty(),
        avatarId = profileResponse.dataAccount.avatarId.orEmpty(),
        id = profileResponse.dataAccount.id,
        medCardId = profileResponse.dataMedCard?.medCardRecordId.orEmpty(),
        agreement = profileResponse.dataAccount.agreement ?: false,
        profileRole = when (profileResponse.dataAccount.profileType) {
            // Any profile type other than Client or ClientGuest falls through to
            // ProfileRole.Unknown.
            ProfileDto.ProfileType.Client -> UserProfile2.ProfileRole.Client
            ProfileDto.ProfileType.ClientGuest -> UserProfile2.ProfileRole.ClientGuest
            else -> UserProfile2.ProfileRole.Unknown
        },
        phone = profileResponse.dataAccount.phone,
        medCardFields = profileResponse.dataMedCard?.medCardRecordFields?.map {
            medCardKmpModelMapper.toModel(it)
        } ?: emptyList(),
        gender = when (profileResponse.dataAccount.sex) {
            ProfileDto.Sex.Male -> Gender.Male
            ProfileDto.Sex.Female -> Gender.Female
            else -> Gender.None
        }
    )

    /**
     * The id, phone, profileRole and gender fields are not sent. A profile read without a medcard
     * goes back with medCardRecordId "" and no fields.
     */
    fun mapProfileToRequest(profileModel: UserProfile2): ProfileRequest = ProfileRequest(
        dataAccount = DataAccountRequest(
            firstName = profileModel.firstName,
            lastName = profileModel.lastName,
            middleName = profileModel.middleName,
            birthDate = profileModel.birthDate,
            avatarId = profileModel.avatarId,
            agreementAccepted = profileModel.agreement
        ),
        dataMedcard = MedcardRequest(
            medCardRecordId = profileModel.medCardId,
            medCardRecordFields = profileModel.medCardFields.map {
                medCardKmpModelMapper.toRequest(it)
            }
        )
    )
}
