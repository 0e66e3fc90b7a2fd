package app.core

/**
 * The completed courses screen's deletion dialog: shown or not, for the course [courseId] named
 * [courseName].
 */
data class CourseState(
    val isVisible: Boolean,
    val courseName: String,
    val courseId: String,
) {
    object Empty {
        fun create() = CourseState(false, "", "")
    }
}
