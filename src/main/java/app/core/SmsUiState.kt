package app.core

import android.net.Uri

/**
 * The SMS code screen's state as [SmsConfirmPresenter] writes it; the screen reads some fields
 * under its own names (below).
 */
data class SmsUiState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val state: BaseFavoriteDoctorsViewModel.ViewState = BaseFavoriteDoctorsViewModel.ViewState.ToggleState(true),
    /** False while an entered code is being confirmed. */
    val isRegisterEnabled: Boolean = true,
    /** True while an entered code is being confirmed. */
    val isCodeInputEnabled: Boolean = false,
    /** Set when the storage permission must be asked before an agreement can be saved. */
    val isBackVisible: Boolean = false,
    /** The downloaded agreement to open, or [Uri.EMPTY]. */
    val linkUri: Uri = Uri.EMPTY,
    val smsCode: String = "",
) {
    val timerState get() = state
    val isProgressVisible get() = isCodeInputEnabled
    val isInputEnabled get() = isRegisterEnabled
    val requestStoragePermission get() = isBackVisible
    val fileUri get() = linkUri
    val receivedCode get() = smsCode
}
