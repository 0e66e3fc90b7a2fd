package app.core

import android.net.Uri

/**
 * Every field has a default, so LegalInfoState() gives the starting state with no data and no
 * loader.
 */
internal data class LegalInfoState(
    val legalDocuments: List<LegalDocument> = emptyList(),
    val clinics: List<Clinic> = emptyList(),
    val uri: Uri = Uri.EMPTY,
    val loaderShowed: Boolean = false,
    val initialLoading: Boolean = false,
    val needRequestPermission: Boolean = false,
    val needHideBottomSheet: Boolean = false,
    val error: String = ""
)
