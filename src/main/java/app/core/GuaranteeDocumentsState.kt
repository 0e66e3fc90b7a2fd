/*
 * Holds the screen state as an immutable snapshot. Its defaults describe an idle, empty screen:
 * nothing loading, no letters, empty error text, Uri.EMPTY and no pending permission request.
 */
package app.core

import android.net.Uri

/**
 * The guarantee letters screen's state: each letter with where its PDF stands.
 */
data class GuaranteeDocumentsState(
    val loading: Boolean = false,
    val loadingInButton: Boolean = false,
    val guaranteeDocuments: List<Pair<GuaranteeLetterUiModel, NavigationEvent?>> = emptyList(),
    val error: String = "",
    val uri: Uri = Uri.EMPTY,
    val needRequestPermission: Boolean = false
) {
    /**
     * Lists all six properties in the same form a generated data class toString would use.
     */
    override fun toString(): String {
        return "GuaranteeDocumentsState(loading=$loading, loadingInButton=$loadingInButton, guaranteeDocuments=$guaranteeDocuments, error=$error, uri=$uri, needRequestPermission=$needRequestPermission)"
    }
}
