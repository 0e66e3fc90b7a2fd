/*
 * Holds a screen's content as exactly one of loaded data, loading or failure.
 */
package app.core

sealed interface ContentState {
    data class Content(
        val activeCourses: List<DrugCourse>,
        val completedCoursesCount: Int,
        val medkitTypes: List<MedkitType>,
    ) : ContentState
    object Loading : ContentState
    object Failure : ContentState
}
