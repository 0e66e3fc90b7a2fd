package app.core

data class ResourceLinks(
    val hyperLinks: List<Any>,
    val clinics: List<Any>,
) {
    /**
     * Output is labelled ResourcesKmpModel, not the class name.
     */
    override fun toString(): String = "ResourcesKmpModel(hyperLinks=$hyperLinks, clinics=$clinics)"
}
