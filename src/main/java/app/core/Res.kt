/*
 * Gives the app's string and drawable resource ids under nested objects named like R's, so
 * Res.string.x holds the same int as R.string.x. Each constant is a const val copied from R, so
 * the compiler inlines the id where it is used. Only the ids listed here can be reached this way,
 * so a new resource needs its own line here before code can write Res.string or Res.drawable for
 * it.
 */
package app.core

/** The app's resources (R), grouped by type like R, under the names the screens use. */
object Res {
    /**
     * These are string resource ids, not text. Pass them to getString, for example through
     * ResourcesProvider, to get the words.
     */
    object string {
        /**
         * Each name matches its R field exactly, so renaming a string resource means renaming the
         * constant here as well.
         */
        const val activation_program_description = R.string.activation_program_description
        const val activation_program_title = R.string.activation_program_title
        const val add_note_desc_1 = R.string.add_note_desc_1
        const val add_note_desc_2 = R.string.add_note_desc_2
        const val add_note_desc_3 = R.string.add_note_desc_3
        const val add_note_desc_4 = R.string.add_note_desc_4
        const val add_note_desc_main = R.string.add_note_desc_main
        const val add_note_hint = R.string.add_note_hint
        const val add_note_title = R.string.add_note_title
        const val authorization_event_description = R.string.authorization_event_description
        const val authorization_event_title = R.string.authorization_event_title
        const val blood_type = R.string.blood_type
        const val doctor = R.string.doctor
        /**
         * The four tab label ids sit together under the emc_tab_ prefix.
         */
        const val emc_tab_complaints = R.string.emc_tab_complaints
        const val emc_tab_consultations = R.string.emc_tab_consultations
        const val emc_tab_documents = R.string.emc_tab_documents
        const val emc_tab_health = R.string.emc_tab_health
        /**
         * Each failed-payment case uses its own title, body and button ids, picked by the case's
         * name in the middle of the identifier.
         */
        const val fail_payment_money_pay_error_body = R.string.fail_payment_money_pay_error_body
        const val fail_payment_money_pay_error_button = R.string.fail_payment_money_pay_error_button
        const val fail_payment_money_pay_error_title = R.string.fail_payment_money_pay_error_title
        const val fail_payment_no_consultation_body = R.string.fail_payment_no_consultation_body
        const val fail_payment_no_consultation_button = R.string.fail_payment_no_consultation_button
        const val fail_payment_no_consultation_title = R.string.fail_payment_no_consultation_title
        const val fail_payment_no_subscription_body = R.string.fail_payment_no_subscription_body
        const val fail_payment_no_subscription_button = R.string.fail_payment_no_subscription_button
        /**
         * Height and weight each pair a label id with a _dimension id for the unit text.
         */
        const val height = R.string.height
        const val height_dimension = R.string.height_dimension
        const val hello = R.string.hello
        const val index_button_completed = R.string.index_button_completed
        /**
         * The meditopia ids cover the labels, the footnote and the install or open button texts.
         */
        const val meditopia = R.string.meditopia
        const val meditopia_description = R.string.meditopia_description
        const val meditopia_footnote = R.string.meditopia_footnote
        const val meditopia_free_premium_two_weeks = R.string.meditopia_free_premium_two_weeks
        const val meditopia_install = R.string.meditopia_install
        const val meditopia_open = R.string.meditopia_open
        const val mood_tracker_description = R.string.mood_tracker_description
        const val mood_tracker_title = R.string.mood_tracker_title
        const val ready = R.string.ready
        const val select_your_request = R.string.select_your_request
        /**
         * These three ids are the outcomes of adding a consultation to the calendar: added,
         * permission refused, or no calendar found.
         */
        const val telemed_success_calendar_event_added = R.string.telemed_success_calendar_event_added
        const val telemed_success_calendar_permission_error = R.string.telemed_success_calendar_permission_error
        const val telemed_success_no_calendar_error = R.string.telemed_success_no_calendar_error
        const val weight = R.string.weight
        const val weight_dimension = R.string.weight_dimension
        const val what_question = R.string.what_question
    }

    /**
     * Drawable resource ids, used where an image resource id is expected, such as painterResource.
     */
    object drawable {
        /**
         * Like the strings, each value is copied from R and inlined at compile time.
         */
        const val ic_check = R.drawable.ic_check
        const val ic_ruler = R.drawable.ic_ruler
        const val ic_small_mood = R.drawable.ic_small_mood
        const val ic_stethoscope_16 = R.drawable.ic_stethoscope_16
        const val ic_test_tube = R.drawable.ic_test_tube
        const val ic_weight = R.drawable.ic_weight
        const val logo_meditopia = R.drawable.logo_meditopia
    }
}
