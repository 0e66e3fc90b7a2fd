package app.core

/** A speciality the treatment cycle's doctor choice offers; [isSelected] when it is picked. */
data class AssistingDoctorSpeciality(
    val id: String,
    val name: String,
    val isSelected: Boolean,
)
