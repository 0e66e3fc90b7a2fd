/*
 * Re-exposes string resource ids as compile-time constants, so screens reach these texts through
 * this object rather than through R.
 */
package app.core

/** String resources (R.string) under the names the screens use. */
object StringResources3 {
    /**
     * Each value is an id, not the text itself. It still has to be resolved, for example with
     * stringResource or getString.
     */
    const val add_card = R.string.add_card
    const val button_cancel = R.string.button_cancel
    const val button_ok = R.string.button_ok
    const val check_connection = R.string.check_connection
    const val documents_share_one_document = R.string.documents_share_one_document
    const val error_dialog_positive_button_ok = R.string.error_dialog_positive_button_ok
    const val failed_to_load_document_title = R.string.failed_to_load_document_title
    const val one_document_delete_confirmation = R.string.one_document_delete_confirmation
    const val permissions = R.string.permissions
    const val permissions_error = R.string.permissions_error
    const val telemed_video_and_audio_permission = R.string.telemed_video_and_audio_permission
}
