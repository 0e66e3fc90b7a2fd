/*
 * Keeps the string resource ids that the pill course, alarm, support chat and shared dialog
 * screens use as constants. Screens refer to AppStrings instead of R.string.
 */
package app.core

/** String resources (R.string) under the names the screens use. */
object AppStrings {
    /**
     * Each value is the resource id itself, an Int, not the text, and it is resolved through a
     * Context or stringResource. Each name matches its R.string entry, so renaming a resource
     * means renaming the constant too.
     */
    const val alarm_dialog_info = R.string.alarm_dialog_info
    const val availability_and_prices = R.string.availability_and_prices
    const val cancel = R.string.cancel
    const val delete = R.string.delete
    const val go_to_settings = R.string.go_to_settings
    /**
     * The pills_ entries run in the course form's field order: time, completion, count, cycle,
     * duration, type, meal, start.
     */
    const val pills_add_time = R.string.pills_add_time
    const val pills_complete_course = R.string.pills_complete_course
    const val pills_complete_course_confirmation_description = R.string.pills_complete_course_confirmation_description
    const val pills_count_title = R.string.pills_count_title
    const val pills_course_cycle = R.string.pills_course_cycle
    const val pills_course_duration_title = R.string.pills_course_duration_title
    const val pills_course_select = R.string.pills_course_select
    const val pills_course_title = R.string.pills_course_title
    const val pills_course_type_title = R.string.pills_course_type_title
    const val pills_dependence_on_meal = R.string.pills_dependence_on_meal
    const val pills_name_error = R.string.pills_name_error
    const val pills_start_course = R.string.pills_start_course
    const val pills_start_date_title = R.string.pills_start_date_title
    const val pills_taking_time = R.string.pills_taking_time
    const val support_chat_toolbar_title = R.string.support_chat_toolbar_title
    const val thanks_for_answers = R.string.thanks_for_answers
}
