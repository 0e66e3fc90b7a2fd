/*
 * Serializable sealed set of course actions, where EditCourse requires a non-null courseId and
 * CreateCourse allows null.
 */
package app.core

import java.io.Serializable

sealed class CourseAction(
    private val id: String?,
) : Serializable {
    abstract val courseId: String?

    data class EditCourse(
        override val courseId: String,
    ) : CourseAction(courseId)

    data class CreateCourse(
        override val courseId: String?,
    ) : CourseAction(courseId)
}
