/*
 * Forwards each text change to the view model's course-name handler.
 */
package app.core

class CourseNameChangedReference(
    private val viewModel: CreateCourseViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) = viewModel.onCourseNameChanged(text)
}
