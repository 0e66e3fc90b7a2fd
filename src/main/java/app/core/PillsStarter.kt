package app.core

/**
 * The pill-reminder screens: the completed courses, creating or editing a course and a course's
 * details.
 */
interface PillsStarter {
    fun completedCourses(): NavStep

    fun createPillsCourse(courseId: String?): NavStep

    fun createPillsCourseById(courseId: String): NavStep

    fun pillsCourseDetails(courseId: String): NavStep

    /** The main feed's name for [pillsCourseDetails]. */
    fun create(courseId: String): NavStep = pillsCourseDetails(courseId)

    /** The completed courses screen's name for [pillsCourseDetails]. */
    fun courseScreen(courseId: String): NavStep = pillsCourseDetails(courseId)
}
