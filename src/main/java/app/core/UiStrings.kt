/*
 * Each constant is an Int resource id copied from R.string, and being const it is inlined where it
 * is used; the text itself is looked up only when a screen resolves the id, for example through
 * stringResource.
 */
package app.core

/** String resources (R.string) under the names the screens use. */
object UiStrings {
    const val analyses_description = R.string.analyses_description
    const val analyses_title = R.string.analyses_title
    const val button_cancel = R.string.button_cancel
    const val button_ok = R.string.button_ok
    const val call_ambulance_description = R.string.call_ambulance_description
    const val call_ambulance_title = R.string.call_ambulance_title
    const val chat_with_assistant = R.string.chat_with_assistant
    const val chat_with_assistant_description = R.string.chat_with_assistant_description
    const val dont_forget_your_plans = R.string.dont_forget_your_plans
    const val health_index_description = R.string.health_index_description
    const val health_index_title = R.string.health_index_title
    const val hello = R.string.hello
    const val main_onboarding_button = R.string.main_onboarding_button
    const val main_onboarding_description = R.string.main_onboarding_description
    const val main_onboarding_subtitle = R.string.main_onboarding_subtitle
    const val main_onboarding_title = R.string.main_onboarding_title
    /**
     * These four ids form one notifications_disabled group of strings: a title, a subtitle and the
     * labels of a positive and a negative button.
     */
    const val notifications_disabled_negative_btn = R.string.notifications_disabled_negative_btn
    const val notifications_disabled_positive_btn = R.string.notifications_disabled_positive_btn
    const val notifications_disabled_subtitle = R.string.notifications_disabled_subtitle
    const val notifications_disabled_title = R.string.notifications_disabled_title
    const val notifications_snack_error = R.string.notifications_snack_error
    const val permission_request_camera = R.string.permission_request_camera
    const val permissions = R.string.permissions
    const val permissions_error = R.string.permissions_error
    const val sign_up_for_consultation = R.string.sign_up_for_consultation
    const val sign_up_for_consultation_description = R.string.sign_up_for_consultation_description
    /**
     * A resource removed from R.string makes its constant here fail to compile, since every value
     * reads R.string directly.
     */
    const val something_went_wrong = R.string.something_went_wrong
    const val therapy_doctor_call_description = R.string.therapy_doctor_call_description
    const val therapy_doctor_call_title = R.string.therapy_doctor_call_title
    const val сertificate_activation_description = R.string.certificate_activation_description
    const val сertificate_activation_title = R.string.certificate_activation_title
}
