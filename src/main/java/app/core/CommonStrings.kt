/*
 * Maps screen-facing names onto R.string ids as compile-time constants, so each use site gets the
 * int id and the object holds no state.
 */
package app.core

/** String resources (R.string) under the names the screens use. */
object CommonStrings {
    const val button_cancel = R.string.button_cancel
    const val button_ok = R.string.button_ok
    /**
     * cancel and button_cancel point at different R.string entries, as do error and
     * default_error_title, so changing one label leaves the other as it is.
     */
    const val cancel = R.string.cancel
    /**
     * chooser_title is also exposed by CommonStringRes and CommonStringResources; all three
     * constants hold the same id.
     */
    const val chooser_title = R.string.chooser_title
    const val connection_error = R.string.connection_error
    const val default_error_message = R.string.default_error_message
    const val default_error_title = R.string.default_error_title
    const val error = R.string.error
    const val error_dialog_positive_button_ok = R.string.error_dialog_positive_button_ok
    const val error_message_try_later = R.string.error_message_try_later
    const val experience = R.string.experience
    const val failed_to_load_document = R.string.failed_to_load_document
    const val favorite_doctor_added = R.string.favorite_doctor_added
    const val favorite_doctor_deleted = R.string.favorite_doctor_deleted
    const val login_or_signup = R.string.login_or_signup
    const val no_rating = R.string.no_rating
    const val one_document_delete_confirmation = R.string.one_document_delete_confirmation
    const val permissions = R.string.permissions
    const val permissions_error = R.string.permissions_error
    const val share_action = R.string.share_action
    const val signup = R.string.signup
    const val support_chat = R.string.support_chat
    const val urgent_doctor = R.string.urgent_doctor
}
