/*
 * Immutable screen state holding document and clinic lists, a URI, four flags and an error text,
 * each defaulting to empty or false.
 */
package app.core

import android.net.Uri

data class LegalInfoState(
    val legalDocuments: List<DocumentLink> = emptyList(),
    val clinics: List<ClinicInfo> = emptyList(),
    val uri: Uri = Uri.EMPTY,
    val loaderShowed: Boolean = false,
    val initialLoading: Boolean = false,
    val needRequestPermission: Boolean = false,
    val needHideBottomSheet: Boolean = false,
    val error: String = ""
)
