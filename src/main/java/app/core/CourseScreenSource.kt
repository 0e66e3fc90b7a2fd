package app.core

/**
 * The pill-reminder screens as the medicine list and a course's screen open them: the course
 * list, the catalog, a course's details, and a course's screen by whether it is active.
 */
interface CourseScreenSource {
    fun getCourseList(): ButtonItem

    fun getCourseCatalog(): ButtonItem

    fun getCourseDetails(courseId: String): ButtonItem

    fun activeCourseScreen(courseId: String): ButtonItem

    fun inactiveCourseScreen(courseId: String): ButtonItem
}
