package app.core

data class ResourceLinks(
    val hyperLinks: List<Any>,
    val clinics: List<Any>,
) {
    /**
     * Output is labelled ResourcesKmpModel, not the class name.
     */
    override fun toString(): String = "ResourcesKmpModel(hyperLinks=$hyperLinks, clinics=$clinics)"

    /** A clinic from the backend's resources (not the legal info's [ClinicInfo]). */
    data class Clinics(
        val address: String,
        val city: String,
        val label: String,
        val phone: String,
        val description: String,
        val work_hours: String,
    )
}
