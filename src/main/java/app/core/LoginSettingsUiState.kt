package app.core

/**
 * All flags default to false: no dialog and no biometric options.
 */
data class LoginSettingsUiState(
    val showCancelDialog: Boolean = false,
    val hasBiometricFeature: Boolean = false,
    val isFingerprintAuthAvailable: Boolean = false,
) {
    /** The names the screen reads the first two flags by. */
    val isShowCancelDialog: Boolean get() = showCancelDialog

    val isHasBiometricFeature: Boolean get() = hasBiometricFeature
}
