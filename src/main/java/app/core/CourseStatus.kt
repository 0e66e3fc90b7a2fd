package app.core

/**
 * A drug course's state; the backend sends and takes it by constant name.
 */
enum class CourseStatus {
    Active,
    Completed,
}

/** The course mapper's name for [CourseStatus]. */
typealias DrugCourseStatus = CourseStatus
