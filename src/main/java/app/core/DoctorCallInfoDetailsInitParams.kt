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
