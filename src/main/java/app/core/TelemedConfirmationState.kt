/*
 * Immutable state holding a doctor choice, reason, date, time, button text, loading and permission
 * flags, a Uri and a checkbox; every field has a default, and the urgent locale defaults to
 * Russian.
 */
package app.core

import android.net.Uri
import java.util.Locale

data class TelemedConfirmationState(
    val directDoctor: Pair<Doctor?, DoctorSpeciality> = Pair(
        null,
        DoctorSpeciality.empty
    ),
    val reason: String = "",
    val urgentDoctor : Pair<DoctorSpeciality, Locale> = Pair(DoctorSpeciality.empty, Locale("ru")),
    val date: String = "",
    val time: String = "",
    val createButtonText : String = "",
    val loading : Boolean = false,
    val externalStoragePermissionShowed: Boolean = false,
    val uri: Uri = Uri.EMPTY,
    val checkBoxChecked : Boolean = false
)
