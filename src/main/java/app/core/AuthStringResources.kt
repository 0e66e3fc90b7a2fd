/*
 * Re-exports string resource ids as compile-time Int constants, so screens can name a string as
 * AuthStringResources.x instead of importing R. Each constant holds the id of the R.string field
 * with the same name, not the text. Turning it into text still needs a Context or stringResource.
 * Because they are const, their values are inlined into callers when compiled.
 */
package app.core

/** String resources (R.string) under the names the screens use. */
object AuthStringResources {
    /**
     * Entries run in alphabetical order. Any id added here must also exist in the string
     * resources, or the R.string reference fails to compile.
     */
    const val access_code_title = R.string.access_code_title
    const val apply = R.string.apply
    const val button_use_russia = R.string.button_use_russia
    const val enter_code_subtitle = R.string.enter_code_subtitle
    const val enter_code_title = R.string.enter_code_title
    const val enter_phone_subtitle = R.string.enter_phone_subtitle
    const val esia_auth_failed = R.string.esia_auth_failed
    const val esia_auth_title = R.string.esia_auth_title
    const val next_sms_send = R.string.next_sms_send
    const val note_code = R.string.note_code
    const val phone_code_prefix_template = R.string.phone_code_prefix_template
    const val pick_country = R.string.pick_country
    const val see_tariffs = R.string.see_tariffs
    const val send_new_code = R.string.send_new_code
    const val send_sms = R.string.send_sms
    const val success_button = R.string.success_button
    const val success_with_subscription_body_active = R.string.success_with_subscription_body_active
    const val success_with_subscription_body_inactive = R.string.success_with_subscription_body_inactive
    const val success_with_subscription_subtitle_starts_from = R.string.success_with_subscription_subtitle_starts_from
    const val success_with_subscription_title = R.string.success_with_subscription_title
    const val success_with_trial_subtitle = R.string.success_with_trial_subtitle
    const val success_with_trial_title = R.string.success_with_trial_title
    const val your_data = R.string.your_data
    const val your_data_error = R.string.your_data_error
}
