package app.core

/** Opens the course form: a new course (optionally from [CourseAction.CreateCourse]'s course) or an edit. */
data class CreatePillsInitParams(val action: CourseAction) : InitParams {
    /** The form's name for [action]. */
    val screenMode: CourseAction get() = action
}
