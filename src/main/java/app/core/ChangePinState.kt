package app.core

/**
 * What a PIN screen shows: the title line, how many of the four dots are filled ([pinLength]; -1
 * marks a wrong or mismatched PIN, all dots in the error colour), the loading dots, the error
 * dialog ([errorMessage], empty when none) and, on the unlock screen, the fingerprint key and
 * prompt and the forgot-PIN dialog.
 *
 * The screens and view models read these under their own names; the read-only aliases below are
 * those names.
 */
data class ChangePinState(
    val isLoading: Boolean = false,
    val pinLength: Int = 0,
    val title: String = "",
    val errorMessage: String = "",
    val isFingerprintEnabled: Boolean = false,
    val showBiometricPrompt: Boolean = false,
    val showForgotPinDialog: Boolean = false,
) {
    val loading: Boolean get() = isLoading
    val filledCount: Int get() = pinLength
    val enteredCount: Int get() = pinLength
    val attempt: Int get() = pinLength
    val themeState: Int get() = pinLength
    val subtitle: String get() = title
    val message: String get() = title
    val changePinTitle: String get() = title
    val pinCode: String get() = errorMessage
    val info: String get() = errorMessage
    val showBiometric: Boolean get() = showBiometricPrompt
    val hideInfo: Boolean get() = showForgotPinDialog
}
