package app.core

/**
 * Общая модель данных с расшариванием между платформами.
 * Используется для отображения информации о докторе.
 */
public data class AssistingDoctorKmpModel(
    val id: String,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val avatarUrl: String? = null,
    val specialities: List<DoctorSpeciality>? = null,
    val institution: String? = null,
    val course: String? = null,
    val rating: ChatSpecialityTitle? = null,
    val experienceTotalYears: Int,
    val doctorSpecializations: List<String> = emptyList(),
    val specialization: String? = null,
) {
    /**
     * Формирование ФИО.
     */
    val fullName: String
        get() = listOfNotNull(lastName, firstName, middleName)
            .filter { it.isNotBlank() }
            .joinToString(separator = " ")
}
