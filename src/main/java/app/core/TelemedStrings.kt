/*
 * Gives the telemed screens one place to read their string resource ids. Each constant copies an
 * R.string id, which is an Int and not the text, so callers still resolve it with getString or
 * stringResource before showing it. Because these are const val, each id must be a compile-time
 * constant of this module's R class.
 */
package app.core

/** String resources (R.string) under the names the screens use. */
object TelemedStrings {
    /**
     * Renaming a constant here breaks only its callers. Renaming or deleting the resource itself
     * breaks this line at compile time.
     */
    const val call_doctor_choose_title = R.string.call_doctor_choose_title
    const val consultation_request_push_message = R.string.consultation_request_push_message
    const val consultation_request_sent_ok_button = R.string.consultation_request_sent_ok_button
    const val doctor_experience_empty_state_message = R.string.doctor_experience_empty_state_message
    const val doctor_experience_empty_state_title = R.string.doctor_experience_empty_state_title
    const val notifications_success_subtitle = R.string.notifications_success_subtitle
    const val notifications_success_title = R.string.notifications_success_title
    const val reminder_before_consultation = R.string.reminder_before_consultation
    const val telemed_confirmation_create = R.string.telemed_confirmation_create
    const val telemed_confirmation_create_pay = R.string.telemed_confirmation_create_pay
    const val telemed_confirmation_error_policy = R.string.telemed_confirmation_error_policy
    const val telemed_offers_title = R.string.telemed_offers_title
    const val telemed_speciality_user_action_header = R.string.telemed_speciality_user_action_header
    /**
     * The constants say nothing about arguments. Whether a string has format placeholders is set
     * in the resource file, so a caller must check it there before passing format arguments.
     */
    const val telemed_success_add_to_calendar = R.string.telemed_success_add_to_calendar
    const val telemed_success_calendar_event_added = R.string.telemed_success_calendar_event_added
    const val telemed_success_calendar_permission_error = R.string.telemed_success_calendar_permission_error
    const val telemed_success_no_calendar_error = R.string.telemed_success_no_calendar_error
    const val telemed_tab_about_doctor = R.string.telemed_tab_about_doctor
    const val telemed_tab_direct = R.string.telemed_tab_direct
    const val telemed_tab_intervals = R.string.telemed_tab_intervals
    const val telemed_tab_reviews = R.string.telemed_tab_reviews
    const val telemed_tab_urgent = R.string.telemed_tab_urgent
}
