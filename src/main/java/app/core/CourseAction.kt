package app.core

import java.io.Serializable

/**
 * Edit always carries a non-null courseId; Create may have none.
 */
internal sealed class CourseAction(
    private val id: String?,
) : Serializable {
    abstract val courseId: String?

    data class Edit(
        override val courseId: String,
    ) : CourseAction(courseId)

    data class Create(
        override val courseId: String?,
    ) : CourseAction(courseId)
}
