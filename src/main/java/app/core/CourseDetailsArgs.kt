package app.core

/** Opens a course's details screen on the course [courseId]. */
data class CourseDetailsArgs(val courseId: String) : InitParams
