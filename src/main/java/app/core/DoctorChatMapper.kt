/*
 * Builds the chat's doctor model from an assisting-doctor response. The avatar URL is resolved
 * through AppPreferences, and each speciality goes through the speciality mapper. The flag decides
 * whether specialization strings are kept.
 */
package app.core

class DoctorChatMapper(
    private val filesKmpRepository: AppPreferences,
    private val doctorSpecialityKmpModelMapper: DoctorSpecialityKmpModelMapper,

    ) {

    fun mapToChatInfo(response: AssistingDoctorResponse, includeSpecsInfoDetails: Boolean) =
        AssistingDoctorKmpModel(
            id = response.id,
            firstName = response.firstName,
            middleName = response.middleName,
            lastName = response.lastName,
            avatarUrl = filesKmpRepository.resolveUrl(
                response.avatarUrl ?: ""
            ),
            specialities = response.specialities?.map {
                doctorSpecialityKmpModelMapper.toResult(
                    it
                )
            },
            doctorSpecializations = response.doctorSpecializations?.takeIf { includeSpecsInfoDetails }?.map {
                it.replaceFirstChar { char ->
                    char.uppercaseChar()
                }
            } ?: emptyList(),
            specialization = response.specialization,
            institution = response.institution,
            course = response.course,
            rating = response.rating?.let {
                // Only the rating's value is kept, rendered as text.
                ChatSpecialityTitle(it.value.toString())
            },
            experienceTotalYears = response.experienceTotalYears
        )
}
