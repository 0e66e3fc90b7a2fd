package app.core

import android.net.Uri
import java.time.LocalDate
import java.time.OffsetDateTime

/**
 * Defaults give the initial screen: loading is true, documentUri and agreementUri hold Uri.EMPTY,
 * and changeDate holds LocalDate.MIN instead of null; change fields through copy().
 */
data class PersonalInfoState(
    val loading: Boolean = true,
    val buttonLoading : Boolean = false,
    val error: String = "",
    val userProfile: UserProfile2? = null,
    val filledLastNameByUser: String = "",
    val filledFirstNameByUser: String = "",
    val filledMiddleNameByUser: String = "",
    val filledBirthDate: OffsetDateTime? = null,
    val avatarUrl:String = "",
    val avatarLoading : Boolean = false,

    val filePickerOpened: Boolean = false,
    val cameraOpened: Boolean = false,
    val galleryOpened: Boolean = false,



    val changeDate: LocalDate = LocalDate.MIN,
    val dialogState : DialogState = DialogState.initial(),
    val documentUri : Uri = Uri.EMPTY,
    val agreementUri: Uri = Uri.EMPTY,

    val requestPermission : Boolean = false,

    val emptyLastNameError : Boolean = false,
    val emptyFirstNameError : Boolean = false,
    val finishButtonText : String = ""

)
