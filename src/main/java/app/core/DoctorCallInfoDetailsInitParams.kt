package app.core

/**
 * Only title and details are required; description and comment may be null.
 */
data class DoctorCallInfoDetailsInitParams(
    val title: String,
    val description: String?,
    val details: List<DoctorCallInfoDetailsItemUiModel>,
    val comment: String?
): InitParams

/** One row of a doctor call's details page: a label and, where it has one, its value. */
typealias DoctorCallInfoDetailsItemUiModel = Pair<String, String?>
