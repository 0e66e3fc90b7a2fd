/*
 * Carries untyped lists of offers, direct and urgent specialities, plus ordering and loading
 * flags; toString replaces the data-class default and prints every field under another class name.
 */
package app.core

data class TelemedSpecialistsModel2(
    val offersItems: List<Any?>,
    val directSpecialities: List<Any?>,
    val urgentSpecialities: List<Any?>,
    val isUrgentDoctorsFirst: Boolean,
    val specialistLoading: Boolean,
) {
    // Reported under the model's original name.
    override fun toString(): String =
        "TelemedSpecialistsModel(offersItems=" + offersItems + ", directSpecialities=" + directSpecialities +
            ", urgentSpecialities=" + urgentSpecialities + ", isUrgentDoctorsFirst=" + isUrgentDoctorsFirst +
            ", specialistLoading=" + specialistLoading + ")"
}
