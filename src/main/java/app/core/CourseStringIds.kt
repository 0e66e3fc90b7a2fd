/*
 * Gives the course screens their string resource ids under short constant names. Each constant
 * holds the same Int as the R.string entry it is set from, so a screen can pass it anywhere a
 * string resource id is taken, such as stringResource or a @StringRes parameter.
 */
package app.core

/** String resources (R.string) under the names the screens use. */
object CourseStringIds {
    /**
     * Each constant repeats its resource's name exactly, so renaming a resource means renaming its
     * constant here as well.
     */
    const val completed = R.string.completed
    const val delete_course_dialog = R.string.delete_course_dialog
    const val pills_complete_course = R.string.pills_complete_course
    const val pills_complete_course_confirmation_description = R.string.pills_complete_course_confirmation_description
    const val pills_course_duration_title = R.string.pills_course_duration_title
    const val pills_course_title = R.string.pills_course_title
    const val pills_course_type_title = R.string.pills_course_type_title
    const val pills_dependence_on_meal = R.string.pills_dependence_on_meal
    const val pills_edit_and_repeat_course = R.string.pills_edit_and_repeat_course
    const val pills_edit_course = R.string.pills_edit_course
    const val pills_end_date_title = R.string.pills_end_date_title
    const val pills_last_taking = R.string.pills_last_taking
    const val pills_main_info = R.string.pills_main_info
    const val pills_note = R.string.pills_note
    const val pills_one_time_dose = R.string.pills_one_time_dose
    const val pills_start_date_title = R.string.pills_start_date_title
    const val pills_sync_notifcation_title = R.string.pills_sync_notifcation_title
    const val pills_take_count = R.string.pills_take_count
    const val pills_taking = R.string.pills_taking
}
