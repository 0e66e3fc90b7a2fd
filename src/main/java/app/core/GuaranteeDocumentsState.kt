package app.core

import android.net.Uri

/**
 * copy() is shallow, so copies share one guaranteeDocuments list: mutating it changes every copy,
 * and equals compares its current contents.
 */
data class GuaranteeDocumentsState3(
    val loading: Boolean = false,
    val loadingInButton: Boolean = false,
    val guaranteeDocuments: MutableList<Any> = mutableListOf(),
    val error: String = "",
    val uri: Uri = Uri.EMPTY,
    val needRequestPermission: Boolean = false
) {
    override fun toString(): String {
        return "GuaranteeDocumentsState(loading=$loading, loadingInButton=$loadingInButton, guaranteeDocuments=$guaranteeDocuments, error=$error, uri=$uri, needRequestPermission=$needRequestPermission)"
    }
}
